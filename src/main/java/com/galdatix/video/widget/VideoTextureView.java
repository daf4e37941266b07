/*
 * Surface for video frames that sizes itself from the video's dimensions, the full-screen flag and
 * the activity's requested orientation. setVideoSize stores the dimensions and requests a layout.
 * onMeasure then chooses which side takes the offered space and which side is derived from the
 * aspect ratio, with minWidth as a lower bound in two of the full-screen cases. Any exception
 * while measuring falls back to the specs as given.
 */
package com.galdatix.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.TextureView;

import app.ui.dimen.ScaledDimens;

public class VideoTextureView extends TextureView {
    /**
     * Static, so it is shared by every instance and rewritten by each constructor.
     */
    public static int minWidth;
    public Activity activity;
    public boolean fullScreen;
    public boolean isHorizontalVideo;
    public boolean isLandscape;
    public int videoHeight;
    public int videoWidth;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minWidth = ScaledDimens.scaledDp200;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        // A square video counts as not horizontal.
        this.isHorizontalVideo = width > height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = minWidth;
        try {
            // Any requested orientation other than portrait counts as landscape. A null activity lands in
            // the catch below.
            this.isLandscape = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != this.activity.getRequestedOrientation();
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            // A wide video on a landscape full screen simply fills the space it is offered.
            if (this.fullScreen && this.isHorizontalVideo && this.isLandscape) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (this.fullScreen && this.isHorizontalVideo) {
                // The height comes from the aspect ratio at full width, with minWidth as a floor:
                // a 1920x1080 video at w=1080 gives 1080*1080/1920 = 607.
                int height = (this.videoHeight * w) / this.videoWidth;
                if (height >= size) {
                    size = height;
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                return;
            }
            if (this.fullScreen && !this.isHorizontalVideo && this.isLandscape) {
                // The width comes from the aspect ratio at full height, with the same floor: a
                // 720x1280 video at h=1080 gives 720*1080/1280 = 607.
                int width = (this.videoWidth * h) / this.videoHeight;
                if (width >= size) {
                    size = width;
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else if (this.fullScreen && !this.isHorizontalVideo && !this.isLandscape) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (this.isHorizontalVideo) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Not full screen and not wide, so the width follows the height. Before
                // setVideoSize both sizes are 0, the integer division throws, and the catch
                // measures with the given specs.
                super.onMeasure(MeasureSpec.makeMeasureSpec((this.videoWidth * h) / this.videoHeight, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
