/*
 * Binds a list of course chapters to medal rows. Each row shows the chapter name, a two-digit
 * index and a medal image chosen from the chapter's lock and study status. SummaryAdapter creates
 * one ViewHolder per row from item_congratulate_medal, and the holder's bind reads the adapter's
 * items by position. Rows are recycled, so bind restores saved defaults before it applies the new
 * state.
 */
package com.fendadex.obberen.pad.ui.dialog;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.MyRecyclerViewAdapter;
import com.fendadex.obberen.pad.bean.CourseReportBean;

/**
 * Chapter medal list of the course-end congratulation dialog.
 */
public class CongratulateStarDialog {

    public static class SummaryAdapter extends MyRecyclerViewAdapter<CourseReportBean.ChapterListBean> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored because every row uses the same layout. ViewHolder is an inner
            // class, so it reaches this adapter's getItems.
            return new ViewHolder();
        }

        /**
         * Starts with no items; bindData returns early until a list is set.
         */
        protected SummaryAdapter() {
            super(null);
        }

        public class ViewHolder extends MyRecyclerViewAdapter.ViewHolder {
            //展示大徽章
            public ImageView mainMedalImage;
            //展示小徽章
            public ImageView courseMedalImage;
            //章节名称
            public TextView titleText;
            //展示是第几章
            public TextView indexText;
            /**
             * The title colors as inflated from the layout. They are saved so an unlocked row can
             * undo the hint color that a locked row left on this recycled view.
             */
            private final ColorStateList defaultTitleColors;
            /**
             * The small medal's initial visibility from the layout. Every bind resets to it, so a
             * status-2 row's VISIBLE does not carry over to the next row that reuses this view.
             */
            private final int defaultCourseMedalVisibility;

            /**
             * Views are looked up once here, so bindData only assigns values to them.
             */
            public ViewHolder() {
                super(R.layout.item_congratulate_medal);
                mainMedalImage = itemView.findViewById(R.id.iv_main_medal_list);
                courseMedalImage = itemView.findViewById(R.id.iv_course_medal_list);
                titleText = itemView.findViewById(R.id.tv_title_medal_list);
                indexText = itemView.findViewById(R.id.tv_index_medal_list);
                defaultTitleColors = titleText.getTextColors();
                defaultCourseMedalVisibility = courseMedalImage.getVisibility();
            }

            @Override
            public void bind(int position) {
                // With no list set, the row keeps whatever it showed last.
                if (getItems() == null) {
                    return;
                }
                // position must lie within the list, or get throws.
                CourseReportBean.ChapterListBean item = getItems().get(position);
                titleText.setText(item.getChapterName());

                // Pads to two digits: position 0 shows "01" and position 9 shows "10". From position
                // 99 on, three digits are shown.
                String index = String.valueOf(position + 1);
                if (index.length() < 2) {
                    index = "0" + index;
                }
                indexText.setText(index);
                // The reset comes first, so only the status-2 branch below can make the small
                // medal visible.
                courseMedalImage.setVisibility(defaultCourseMedalVisibility);

                // A locked chapter shows the hint color and the not-open medal, then returns before
                // the index visibility and study status are applied.
                if (item.getLockStatus() == 1) {
                    titleText.setTextColor(ContextCompat.getColor(mainMedalImage.getContext(), R.color.colorTextHint));
                    mainMedalImage.setImageResource(R.drawable.ic_course_end_no_open);
                    return;
                }

                // Restores the colors saved at creation, which undoes the hint color if this view
                // last showed a locked chapter.
                titleText.setTextColor(defaultTitleColors);
                // Locked rows never reach this line, so they keep whatever index visibility the
                // view last had.
                indexText.setVisibility(View.VISIBLE);
                switch (item.getStudyStatus()) {
                    // Statuses 0 and 1 share the unfinished medal. Only status 2 also shows the small
                    // course medal, and other values change neither image.
                    case 0:
                    case 1:
                        mainMedalImage.setImageResource(R.drawable.ic_course_end_no_finish);
                        break;
                    case 2:
                        mainMedalImage.setImageResource(R.drawable.ic_course_end_done);
                        courseMedalImage.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }
}
