/*
 * Shows one video from the "params_url" extra, with the cover image from "params_img_url" made
 * visible. No event listeners are set.
 */
package com.fendadex.obberen.pad.ui.activity;

import com.fendadex.obberen.core.base.BaseActivity;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.video.KlzzCommonVideoView;

import com.kk.taurus.playerbase.entity.DataSource;

public class TestVideoActivity extends BaseActivity {

    public KlzzCommonVideoView videoView;

    @Override
    public void initEventListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_video;
    }

    @Override
    public void initViews() {
        videoView=findViewById(R.id.videoView);

        String url=getIntent().getStringExtra("params_url");
        String imgUrl=getIntent().getStringExtra("params_img_url");

        // The cover is turned on before the data source is set.
        videoView.setPlayCoverVisible(true,imgUrl);
        videoView.setDataSource(new DataSource(url));
    }
}
