/*
 * Binds a list of URL entries to rows that show a title and an optional icon loaded with Glide,
 * and forwards row taps to a listener set from outside.
 */
package cn.obberen.wonderparent.pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.RightButtonsBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class RightBtnAdapter extends RecyclerView.Adapter<RightBtnAdapter.TextIconViewHolder> {
    /**
     * These fields are public and assigned by the caller. Context must be set before rows are
     * created or bound, since the inflater and Glide both use it.
     */
    public List<RightButtonsBean.UrlListBean> items;
    public OnItemClickListener listener;
    public Context context;


    public static class TextIconViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public TextIconViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item);
            iconView = itemView.findViewById(R.id.img_left_icon);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull TextIconViewHolder holder, int position) {
        RightButtonsBean.UrlListBean item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // Rows are recycled, so visibility is set on both branches. INVISIBLE keeps the icon's
        // space, so titles stay aligned when there is no URL.
        if(!TextUtils.isEmpty(item.getIconUrl())){
            holder.iconView.setVisibility(View.VISIBLE);
            // 加载图标
            Glide.with(context).asBitmap().load(item.getIconUrl()).into(holder.iconView);
        }else{
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        // The position is captured at bind time, and taps do nothing while the listener is null.
        holder.itemView.setOnClickListener(v -> {
        if (listener != null) {
            listener.onItemClick(holder.itemView, position);
        }
     });
    }

    @NonNull
    @Override
    public TextIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_right_btn, parent, false);
        return new TextIconViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows before items is assigned.
        return items == null ? 0 : items.size();
    }
}
