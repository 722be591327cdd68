/*
 * Holds one video tile view for the adapter, adding nothing to RecyclerView.ViewHolder.
 */
package com.fendadex.obberen.pad.ui.activity.live;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoUserStatusHolder extends RecyclerView.ViewHolder {

    public VideoUserStatusHolder(View itemView) {
        super(itemView);

    }

}
