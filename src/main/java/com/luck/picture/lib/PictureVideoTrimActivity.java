/*
 * Plays a local video, shows a strip of evenly spaced thumbnails, and lets the user pick a time
 * range with a two-mark seek bar. The picked range is returned as the "outputPath" result, either
 * the source path unchanged or a newly trimmed file. A one-shot layout callback measures the
 * thumbnail list and starts a worker thread that reads the duration and extracts frames, posting
 * them to the main-thread handler. The range is held as startMark..endMark (ms within the visible
 * window) plus scrollOffset (ms the strip has been scrolled into a long video). Analytics events
 * are sent on page view, slides, upload clicks and trim results.
 */
package com.luck.picture.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureVideoTrimThumbAdapter;
import com.luck.picture.lib.widget.VideoSeekBarView;
import com.tencent.bugly.crashreport.CrashReport;

import app.torravio.UserUtils;
import app.util.SensorsAnalytics;
import app.toast2.ToastUtils2;
import app.common.support.TimeFormatter;
import app.media.selector.core.tools.VideoUtils;
import app.video.player.VideoPlayer;
import app.media.selector.core.player.SurfaceVideoPlayer;
import app.dialog.WaitDialog;
import com.luck.picture.lib.immersive.ImmersiveManager;

import java.io.File;

import org.json.JSONObject;

public class PictureVideoTrimActivity extends PictureBaseActivity implements android.view.View.OnClickListener
{

    /**
     * Extras from the launching intent that are only added to analytics payloads.
     */
    public String pageName;
    public String subjectType;
    public String courseName;
    public SurfaceView surfaceView;
    public VideoPlayer player;
    public VideoSeekBarView seekBarView;

    public RecyclerView thumbRecyclerView;//视频选段
    public PictureVideoTrimThumbAdapter thumbAdapter;

    /**
     * Each flag makes its slide event fire at most once per activity instance.
     */
    public boolean leftSlideTracked = false, rightSlideTracked = false;//神策埋点

    /**
     * Measured width of the thumbnail list in px. It stays 0 until the first global layout, and
     * refreshThumbWidth skips while it is 0.
     */
    public int viewWidth;

    public String videoPath;

    public TextView timeText;
    public ImageView playImage;

    /**
     * Static, so it is shared by all instances, and each onCreate overwrites it from TrimConfig.
     */
    public static int maxDuration = PictureVideoTrimActivity.DEFAULT_MAX_DURATION;//毫秒
    public WaitDialog loadingDialog;

    /**
     * addThumbBitmap recycles bitmaps that arrive while this is false, instead of handing them to
     * the adapter.
     */
    public boolean attachedToWindow = false;
    /**
     * Written by the extraction thread from the video metadata. It is 0 until then.
     */
    public long videoDuration = 0;

    public int viewHeight;
    public int thumbWidth;
    /**
     * Replaced in extractThumbnails by 5, 10 or ceil(duration / maxDuration * 15), depending on
     * the video length.
     */
    public int thumbCount = 10;

    /**
     * Set by onScrolled on any horizontal movement and cleared once the scroll settles, so the
     * idle handler recomputes the offset only after a real scroll.
     */
    public boolean scrolling = false;//滑动hrcycleView的Adapter

    /**
     * Running sum of every horizontal dx of the thumbnail strip, in px.
     */
    public int scrollDistance = 0;

    /**
     * Milliseconds of video scrolled past the left edge. It is added to startMark and endMark to
     * get absolute positions in the source.
     */
    public long scrollOffset = 0;

    /**
     * Marks in ms relative to the visible window, derived from the seek bar's pixel positions.
     */
    public long startMark, endMark;

    public GestureDetector gestureDetector;

    /**
     * A value of 0 means nothing is saved, so the next tap plays from startMark + scrollOffset
     * instead.
     */
    public int seekPosition;//暂停时的进度
    public long animatorPlayTime;//暂停时动画的进度

    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    public static final int DEFAULT_MAX_DURATION = 3 * 60 * 1000;

    /**
     * Builds a "studyAppVideos" folder under the public Movies directory, creating it if absent,
     * and returns its absolute path.
     */
    public static String getSaveDirectory()
    {
        String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + File.separator + "studyAppVideos";
        File directory = new File(storagePath);
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Builds analytics fields from the auth token parsed as JSON. An empty token, or one that
     * fails to parse, yields an empty object.
     */
    public static JSONObject getStudentInfo()
    {
        JSONObject obj = new JSONObject();
        try
        {
            String authToken = UserUtils.getAuthToken();
            if (!TextUtils.isEmpty(authToken))
            {
                JSONObject jo = new JSONObject(authToken);
                // Default label, kept when studentStatus matches neither of the two known values.
                String studentStatusText = "游客";
                if ("OFFICIAL_STUDENT".equals(jo.optString("studentStatus")))
                {
                    studentStatusText = "正式学员";

                } else if ("UNOFFICIAL_STUDENT".equals(jo.optString("studentStatus")))
                {
                    studentStatusText = "非正式学员";
                }
                String step = jo.optString("step");
                if (!TextUtils.isEmpty(step) && step.contains("-"))
                {
                    // Keeps only the part before the first hyphen, so "L3-2" becomes "L3".
                    step = step.substring(0, step.indexOf("-"));
                }
                obj.put("if_student", studentStatusText);
                obj.put("student_type", jo.optString("payedStudentStatusText"));
                obj.put("student_type_jibie", step);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating this field, which is the
     * main thread during construction. Message 1 carries a thumbnail bitmap, and message 2 signals
     * that videoDuration is known.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                Bitmap thumbBitmap = (Bitmap) msg.obj;
                addThumbBitmap(thumbBitmap);
            } else if (msg.what == 2)
            {
                // The visible window is capped at maxDuration. For a 300000 ms video with the
                // default cap, endMark becomes 180000 and the seek bar spans 180000.
                if (videoDuration > maxDuration)
                {
                    endMark = maxDuration;
                    seekBarView.setVideoDuration(maxDuration);
                } else
                {
                    endMark = videoDuration;
                    seekBarView.setVideoDuration(videoDuration);
                }
                refreshTimeText();
                seekBarView.startAnimatePlay();
            }
        }
    };

    @Override
    public int getLayoutResId()
    {
        return R.layout.picture_activity_video_trim;
    }

    @Override
    public void initStatusBar()
    {
        ImmersiveManager.immersiveAboveAPI23(PictureVideoTrimActivity.this
                , ContextCompat.getColor(PictureVideoTrimActivity.this, R.color.picture_color_transparent)
                , ContextCompat.getColor(PictureVideoTrimActivity.this, R.color.picture_color_fa)
                , lightStatusBar);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Each extra is read on its own, and a missing one is simply null.
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
        {
            videoPath = getIntent().getStringExtra("videoPath");
        }
        if (getIntent() != null)
        {
            subjectType = getIntent().getStringExtra("subject_type");
        }
        if (getIntent() != null)
        {
            courseName = getIntent().getStringExtra("courseName");
        }
        if (getIntent() != null)
        {
            pageName = getIntent().getStringExtra("page_name");
        }
        // Without a path the activity closes before any view or player is set up, so the lifecycle
        // methods below may run with player still null.
        if (TextUtils.isEmpty(videoPath))
        {
            ToastUtils2.show("视频不存在！");
            finish();
            return;
        }
        // TrimConfig.maxTrimSeconds is in seconds, so 60 gives 60000 ms, and a non-positive value
        // falls back to 180000.
        maxDuration = TrimConfig.maxTrimSeconds > 0 ? TrimConfig.maxTrimSeconds * 1000 : DEFAULT_MAX_DURATION;
        initViews();
        trackEvent("", "", true, "", "jzd_pageview");
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_video_trim_back)
        {
            finish();
        } else if (v.getId() == R.id.tv_video_trim_trim)
        {
            // Pauses first and stores both the player position and the animator time, so a later
            // tap resumes from the same point.
            if (player.isPlaying())
            {
                player.pause();
                seekBarView.setPlayMarkState(false, 0);
                seekPosition = player.getCurrentPosition();
                animatorPlayTime = seekBarView.getAnimatorCurrentPlayTime();
                playImage.setVisibility(View.VISIBLE);
            }
            // Converts window-relative marks to absolute positions. For example, startMark 10000,
            // endMark 70000 and scrollOffset 30000 give 40000..100000.
            int start = (int) (startMark + scrollOffset);
            int end = (int) (endMark + scrollOffset);
            // Clamps the end so the requested range never runs past the video's length.
            if (end > videoDuration)
            {
                end = (int) videoDuration;
            }
            trackEvent("", "裁剪页面-点击【上传】", true, "", "jzd_click");
            // endMark can only equal videoDuration when the video fits inside maxDuration. An
            // untouched full range returns the source path without trimming.
            if (startMark == 0 && endMark == videoDuration)
            {
                Intent intent = new Intent();
                intent.putExtra("outputPath", videoPath);
                setResult(RESULT_OK, intent);
                finish();
            } else
            {
                trimVideo(videoPath, start, end);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses playback and the seek bar animation while the activity is in the background,
        // keeping the animator time for the resume tap.
        if (player.isPlaying())
        {
            player.pause();
            seekBarView.setPlayMarkState(false, 0);
            animatorPlayTime = seekBarView.getAnimatorCurrentPlayTime();
            playImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases the player, frees the thumbnail bitmaps held by the adapter, and stops the seek
        // bar animation. Each step is guarded against null.
        super.onDestroy();
        if (player != null)
        {
            player.release();
        }
        if (null != thumbAdapter)
        {
            thumbAdapter.recycleBitmaps();
        }
        if (seekBarView != null)
        {
            seekBarView.cancelAnimatePlay();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    /**
     * Listeners are registered before setDataSource, so the gesture, mark and scroll callbacks are
     * already in place when the player gets its source.
     */
    public final void initViews()
    {
        findViewById(R.id.iv_video_trim_back).setOnClickListener(this);
        findViewById(R.id.tv_video_trim_trim).setOnClickListener(this);
        playImage = (ImageView) findViewById(R.id.iv_video_trim_play);
        timeText = (TextView) findViewById(R.id.tv_video_trim_video_time);
        surfaceView = (SurfaceView) findViewById(R.id.video_trim_surfaceView);
        seekBarView = (VideoSeekBarView) findViewById(R.id.videoSeekBarView);

        thumbRecyclerView = (RecyclerView) findViewById(R.id.rv_video_trim_thumb_image);
        thumbRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        thumbAdapter = new PictureVideoTrimThumbAdapter(this);
        thumbRecyclerView.setAdapter(thumbAdapter);

        player = new SurfaceVideoPlayer(this, surfaceView);

        initListeners();

        player.setDataSource(Uri.parse(videoPath));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners()
    {
        // onDown must return true, or the detector drops the rest of the gesture and single taps
        // are never confirmed.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                // A tap on the video toggles play and pause. Pausing saves the player position and
                // animator time.
                if (player.isPlaying())
                {
                    player.pause();
                    seekBarView.setPlayMarkState(false, 0);
                    seekPosition = player.getCurrentPosition();
                    animatorPlayTime = seekBarView.getAnimatorCurrentPlayTime();
                    playImage.setVisibility(View.VISIBLE);
                } else
                {
                    // Resuming seeks to the saved position if there is one, otherwise to the
                    // absolute start of the range. The play mark then restarts over endMark -
                    // startMark from the saved animator time, and both saved values are cleared.
                    if (seekPosition > 0)
                    {
                        player.seekTo(seekPosition);
                    } else
                    {
                        player.seekTo((int) (startMark + scrollOffset));
                    }
                    player.start();
                    seekBarView.setPlayMarkState(true,
                            (endMark - startMark), animatorPlayTime);
                    seekPosition = 0;
                    animatorPlayTime = 0;
                    playImage.setVisibility(View.GONE);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        surfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        });
        seekBarView.setOnMarkListener(new VideoSeekBarView.OnMarkListener()
        {
            @Override
            public void onMarkChanged(boolean left, int leftMark, int rightMark, int maxWidth)
            {
                // Pixel marks become ms by their share of maxWidth times the window length. For
                // example, leftMark 100 of 1000 on a 60000 ms video gives startMark 6000.
                if (videoDuration > maxDuration)
                {
                    startMark = (long) ((leftMark / (float) maxWidth) * maxDuration);
                    endMark = (long) ((rightMark / (float) maxWidth) * maxDuration);
                } else
                {
                    startMark = (long) ((leftMark / (float) maxWidth) * videoDuration);
                    endMark = (long) ((rightMark / (float) maxWidth) * videoDuration);
                }
                refreshTimeText();
                if (player.isPlaying())
                {
                    player.pause();
                    seekBarView.setPlayMarkState(false, 0);
                    animatorPlayTime = seekBarView.getAnimatorCurrentPlayTime();
                    playImage.setVisibility(View.VISIBLE);
                }
                // Seeks to whichever edge moved, so the preview frame shows that boundary of the
                // selection.
                if (left)
                {
                    player.seekTo((int) (startMark + scrollOffset));
                } else
                {
                    player.seekTo((int) (endMark + scrollOffset));
                }
                //神策埋点
                if (left && !leftSlideTracked)
                {
                    leftSlideTracked = true;
                    trackEvent("", "裁剪页面-点击【左滑】裁剪", true, "", "jzd_click");
                } else if (!left && !rightSlideTracked)
                {
                    rightSlideTracked = true;
                    trackEvent("", "裁剪页面-点击【右滑】裁剪", true, "", "jzd_click");
                }
            }

            @Override
            public void onPlayEnd()
            {
                // Skips rewinding while the activity is finishing, since the player is about to be
                // released.
                if (isFinishing())
                {
                    return;
                }
                // At the end of the range playback rewinds to the absolute start and pauses,
                // showing the play icon again.
                player.seekTo((int) (startMark + scrollOffset));
                player.pause();
                seekBarView.setPlayMarkState(false, 0);
                playImage.setVisibility(View.VISIBLE);
            }
        });
        // Thumbnail extraction needs the list's size, because frames are scaled to thumbWidth x
        // viewHeight. It therefore waits for the first layout, and the listener removes itself so
        // it runs only once.
        thumbRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                viewWidth = thumbRecyclerView.getWidth();
                viewHeight = thumbRecyclerView.getHeight();
                // videoDuration is usually still 0 at this point, so this call may do nothing.
                // extractThumbnails calls it again once the duration is read.
                refreshThumbWidth();
                thumbRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Wraps the file path in a FileProvider URI, using the package name plus
                        // ".fileprovider" as the authority.
                        Uri videoUri = FileProvider.getUriForFile(PictureVideoTrimActivity.this, getPackageName() + ".fileprovider", new File(videoPath));
                        extractThumbnails(PictureVideoTrimActivity.this, videoUri);
                    }
                }).start();

            }
        });
        thumbRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止后按滑动距离换算偏移并重新播放
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling)
                {
                    // The scroll distance becomes ms as its share of the scrollable width, times
                    // the duration beyond the window. For a 360000 ms video, 30 thumbs of 72 px in
                    // a 1080 px view give 1080 px scrollable, so 540 px maps to 0.5 * 180000 =
                    // 90000 ms.
                    scrollOffset = (long) ((scrollDistance / (float) (thumbWidth * thumbCount
                            - viewWidth)) * (videoDuration - maxDuration));
                    player.seekTo((int) startMark + (int) scrollOffset);
                    player.start();
                    seekBarView.setPlayMarkState(true, 0);
                    playImage.setVisibility(View.GONE);
                    scrolling = false;
                } else
                {
                    // Any other state change, such as dragging or settling, or idle without a
                    // prior scroll, pauses playback.
                    if (player.isPlaying())
                    {
                        player.pause();
                        seekBarView.setPlayMarkState(false, 0);
                        playImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0)
                {
                    scrolling = true;
                }
                // Accumulates dx, so scrollDistance tracks the strip's total horizontal position
                // from its start.
                scrollDistance = scrollDistance + dx;
            }
        });

    }

    public final void refreshThumbWidth()
    {
        // Both the duration and the measured width are needed. This is called from the layout
        // callback and from extractThumbnails, so it takes effect once both are known.
        if (videoDuration > 0 && viewWidth > 0)
        {
            // With a 1080 px view, thumbnails are 216 px under 10 s, 108 px up to maxDuration, and
            // 72 px for longer videos. That matches the 5, 10 and more-than-10 thumb counts.
            if (videoDuration < 10 * 1000)
            {
                thumbWidth = (int) Math.floor(viewWidth / 5f);
            } else if (videoDuration <= maxDuration)
            {
                thumbWidth = (int) Math.floor(viewWidth / 10f);
            } else
            {
                thumbWidth = (int) Math.floor(viewWidth / 15f);
            }
            thumbAdapter.setItemWidth(thumbWidth);
        }
    }

    public final void refreshTimeText()
    {
        // The long difference widens to float for Math.round, giving an int duration in ms for
        // TimeFormatter.
        int time = Math.round(endMark - startMark);
        String duration = TimeFormatter.formatDuration(time);
        timeText.setText(String.format("当前裁剪视频时长: %s", duration));
    }

    public final void addThumbBitmap(Bitmap b)
    {
        // Null thumbnails are ignored. Bitmaps arriving after detach are recycled, because nothing
        // would display them.
        if (b == null)
        {
            return;
        }
        if (attachedToWindow)
        {
            thumbAdapter.addBitmap(b);
        } else
        {
            b.recycle();
        }
    }

    /**
     * Runs on the worker thread. Message 2 is posted as soon as the duration is read, so the seek
     * bar is set up before any frames arrive.
     */
    public void extractThumbnails(Context context, Uri videoUri)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(context, videoUri);
            // The duration metadata is a ms string. If it is missing, parseLong throws, the catch
            // below logs it, and no thumbnails are produced.
            videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // 获取视频时长（毫秒）
            handler.sendEmptyMessage(2);
            if (videoDuration < 10 * 1000)
            {
                thumbCount = 5;
            } else if (videoDuration <= maxDuration)
            {
                thumbCount = 10;
            } else
            {
                // A long video gets 15 thumbs per maxDuration window, rounded up. For example,
                // 360000 / 180000 * 15 = 30.
                thumbCount = (int) Math.ceil(videoDuration / (double) maxDuration * 15);
            }
            refreshThumbWidth();
            // Half of one slice in microseconds. Adding it puts each sample at a slice's centre.
            long halfInterval = (long) ((float) (videoDuration * 1000) / thumbCount / 2f);
            //均匀获取缩略图
            for (int index = 0; index < thumbCount; index++)
            {
                // With 60000 ms and 10 thumbs, the slices are 6000000 µs long, and frames are
                // taken at 3 s, 9 s, up to 57 s.
                long timeUs = videoDuration * 1000 * index / thumbCount + halfInterval;
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Frames the retriever cannot decode are skipped, so the strip may hold fewer than
                // thumbCount images.
                if (null == frame)
                {
                    continue;
                }
                // Scales and crops the frame to one strip cell, thumbWidth by viewHeight.
                Bitmap ex = ThumbnailUtils.extractThumbnail(frame, thumbWidth, viewHeight,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                frame.recycle();

                Message message = Message.obtain();
                message.what = 1;
                message.obj = ex;
                handler.sendMessage(message);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                // Release runs on success and failure alike, with its own errors only logged.
                retriever.release();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }


    /*
     * 视频裁剪到指定位置
     */
    public void trimVideo(String sourcePath, int l, int r)
    {
        // Reuses one dialog across attempts and shows it before the worker thread starts.
        if (loadingDialog == null)
        {
            loadingDialog = new WaitDialog(this);
        }
        loadingDialog.show();
        // l and r are absolute positions in ms, already offset and clamped by onClick.
        final int start = l, end = r;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                //输出文件的路径
                final String destPath = getSaveDirectory() + File.separator + "trim_" + generateFileName(sourcePath);
                boolean result = false;
                try
                {
                    // If trim throws, result stays false, so the code below only dismisses the
                    // dialog and the activity stays open for a retry.
                    result = VideoUtils.trim(sourcePath
                            , destPath
                            , start, end
                            , true, true);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    CrashReport.setUserSceneTag(PictureVideoTrimActivity.this, 167927);
                    CrashReport.postCatchedException(e);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastUtils2.show("裁剪出错了哦！退出重试或不裁剪直接上传！");
                        }
                    });
                    //神策埋点
                    trackEvent("裁剪视频结果", "", false, e.getMessage(), "jzd_result");

                }

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Dismisses on the UI thread, on success and failure alike, unless the
                        // activity is already finishing.
                        if (!isFinishing())
                        {
                            loadingDialog.dismiss();
                        }
                    }
                });
                if (result)
                {
                    // A reported success that leaves an empty file is treated as a failure: a
                    // toast is shown and no result is returned.
                    long newKib = new File(destPath).length();
                    if (newKib == 0){
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ToastUtils2.show("出错啦! 可以重新试试哦！");
                            }
                        });
                        return;
                    }

                    //神策埋点
                    trackEvent("裁剪视频结果", "", result, "", "jzd_result");

                    // On success the trimmed file's path is returned as "outputPath", matching the
                    // key used for the untrimmed case.
                    Intent intent = new Intent();
                    intent.putExtra("outputPath", destPath);
                    setResult(RESULT_OK, intent);
                    PictureVideoTrimActivity.this.finish();
                }
            }
        }).start();
    }


    /**
     * Returns the last path segment, so "/sdcard/DCIM/a.mp4" gives "a.mp4". A path without "/"
     * gets elapsedRealtime plus ".mp4" instead.
     */
    public static String generateFileName(@NonNull String sourcePath)
    {
        String extension = SystemClock.elapsedRealtime() + ".mp4";
        final int lastSlash = sourcePath.lastIndexOf("/");
        if (lastSlash != -1)
        {
            extension = sourcePath.substring(lastSlash + 1);
        }
        return extension;
    }

    /**
     * Merges the student fields with page, subject and course details. Empty optional strings are
     * left out, while message is always put. Errors are logged and the event is dropped.
     */
    public final void trackEvent(String buryingName, String eventName, boolean isSuccess, String message, String trackName)
    {
        try
        {
            JSONObject jo = getStudentInfo();
            // A fallback page label is used when no page_name extra was passed.
            jo.put("page_name", TextUtils.isEmpty(pageName) ? "裁剪页面" : pageName);
            if (!TextUtils.isEmpty(buryingName))
            {
                jo.put("burying_name", buryingName);
            }
            if (!TextUtils.isEmpty(eventName))
            {
                jo.put("event_name", eventName);
            }
            if (!TextUtils.isEmpty(subjectType))
            {
                jo.put("subject_type", subjectType);
            }
            if (!TextUtils.isEmpty(courseName))
            {
                jo.put("courseName", courseName);
            }
            jo.put("is_success", isSuccess);
            jo.put("message", message);
            SensorsAnalytics.track(trackName, jo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The context must be an AppCompatActivity, or the cast throws. The result arrives in that
     * activity's onActivityResult with the given request code and an "outputPath" extra.
     */
    public static void start2(Context context, int requestCode, String path, String subjectType, String courseName, String pageName)
    {
        Intent intent = new Intent(context, PictureVideoTrimActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("subject_type", subjectType);
        intent.putExtra("courseName", courseName);
        intent.putExtra("page_name", pageName);
        ((AppCompatActivity)context).startActivityForResult(intent, requestCode);
    }

}
