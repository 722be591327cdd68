/*
 * Shows bitmap thumbnails in a RecyclerView, one image per item. addBitmap appends bitmaps one at
 * a time and notifies only the new position, while recycleBitmaps frees them all and empties the
 * list. An optional width set through setItemWidth is applied to every bound item.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;

import java.util.ArrayList;
import java.util.List;

public class PictureVideoTrimThumbAdapter extends RecyclerView.Adapter<PictureVideoTrimThumbAdapter.MyViewHolder> {
    /**
     * Context used to inflate each item layout.
     */
    public Context                      a;
    /**
     * Thumbnails in display order; recycleBitmaps frees them.
     */
    public List<Bitmap>                 b = new ArrayList<>();
    /**
     * Fixed item width in pixels; zero or less keeps the width from the inflated layout.
     */
    public int                          c;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView a;

        public MyViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.iv_item_image);
        }
    }

    public PictureVideoTrimThumbAdapter(Context a) {
        this.a = a;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // New layout params are built on each bind, giving every item width c and the parent's
        // full height.
        if (c > 0) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(c, ViewGroup.LayoutParams.MATCH_PARENT);
            myViewHolder.a.setLayoutParams(params);
        }
        myViewHolder.a.setImageBitmap(b.get(position));
    }

    @Override
    public int getItemCount() {
        return b.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(a, R.layout.picture_item_recycler_thumb, null);
        return new MyViewHolder(inflate);
    }

    public void setItemWidth(int c) {
        this.c = c;
    }

    public void addBitmap(Bitmap bitmap) {
        b.add(bitmap);
        // The new bitmap sits at size - 1, for example index 3 after the fourth add, so only that
        // slot is reported as inserted.
        notifyItemInserted(b.size() - 1);
    }

    public void recycleBitmaps() {
        // Null entries are skipped. Recycled bitmaps can no longer be drawn, so the list is
        // cleared to stop them from being bound again.
        for (Bitmap bitmap : b) {
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
        b.clear();
    }


}
