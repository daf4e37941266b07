/*
 * Shows playback controls over a video: a play button, a full-screen toggle, a seek bar counted in
 * whole seconds, and current and end time labels. Button clicks and seek bar drags are passed to
 * the PlayerControls listener. The same listener supplies the position that timeRunnable reads
 * once a second while the controller is visible. Views are bound in onFinishInflate, so the
 * setters that touch views need inflation to be finished. setVisibility reads the listener, so the
 * listener must be set before the controller is first shown.
 */
package com.galdatix.video.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.galdatix.activity.BaseActivity;

import app.ui.binding.VideoControllerHolder;
import app.ui.dimen.HandlerUtils;
import app.ui.dimen.TimeUtil;
import video.player.listener.PlayerControls;

public class VideoControllerLayout extends LinearLayout {
    /**
     * Refreshes the bar and label from the listener, then reposts itself 1000 ms later on the
     * handler field. It keeps ticking until it is removed from that handler.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            VideoControllerLayout.this.setCurrentTime(VideoControllerLayout.this.controllerListener.getCurrentPosition());
            HandlerUtils.postDelayed(VideoControllerLayout.this.handler, VideoControllerLayout.this.timeRunnable, 1000L);
        }
    };
    /**
     * Given through setHandler. timeRunnable reposts on it, and the start of a seek drag removes
     * timeRunnable from it.
     */
    public Handler handler;
    public PlayerControls controllerListener;
    public VideoControllerHolder views;

    public VideoControllerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.views = new VideoControllerHolder();
    }

    public void setCurrentTime(long currentTime) {
        VideoControllerHolder holder = this.views;
        // Positions arrive in milliseconds and the bar counts seconds, so 65400 ms sets progress
        // 65 and passes 65 to the formatter.
        holder.seekBar.setProgress((int) (currentTime / 1000));
        holder.currentTime.setText(TimeUtil.formatDuration(currentTime / 1000, true));
    }

    public boolean isScreenSelected() {
        // The null check allows a call before onFinishInflate has bound the views. A selected
        // button means full screen is on.
        return this.views.screenButton != null && this.views.screenButton.isSelected();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When not visible it handles nothing and returns false, so the touch goes on to the views
        // below.
        return getVisibility() == View.VISIBLE && super.dispatchTouchEvent(event);
    }

    /**
     * Shows the play button as not playing and moves the bar and label back to zero.
     */
    public void reset() {
        this.views.playButton.setSelected(false);
        setCurrentTime(0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because each listener below is set on a view the holder gives
        // after attach.
        this.views.attach(this);
        this.views.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected button means playing, so a click pauses and otherwise plays. The
                // selected state itself is changed only through setPlayStatus.
                if (v.isSelected()) {
                    if (VideoControllerLayout.this.controllerListener != null) {
                        VideoControllerLayout.this.controllerListener.pause();
                    }
                } else if (VideoControllerLayout.this.controllerListener != null) {
                    VideoControllerLayout.this.controllerListener.play();
                }
            }
        });
        this.views.screenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected toggle means full screen, so a click exits and otherwise enters. Its
                // selected state is changed through setScreenSelect.
                if (v.isSelected()) {
                    if (VideoControllerLayout.this.controllerListener != null) {
                        VideoControllerLayout.this.controllerListener.exitFullScreen();
                    }
                } else if (VideoControllerLayout.this.controllerListener != null) {
                    VideoControllerLayout.this.controllerListener.enterFullScreen();
                }
            }
        });
        this.views.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label and notify the listener. The setProgress
                // calls made by setCurrentTime arrive with fromUser false, so they do not loop
                // back here.
                if (fromUser) {
                    // Progress is in seconds, so 42 becomes 42000 ms before formatting.
                    VideoControllerLayout.this.setCurrentTime((long)(progress * 1000));
                    VideoControllerLayout.this.controllerListener.onProgress(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the once-a-second refresh so polling does not move the thumb under the
                // finger, and keeps the controller from hiding itself during the drag.
                HandlerUtils.removeCallbacks(VideoControllerLayout.this.handler, VideoControllerLayout.this.timeRunnable);
                VideoControllerLayout.this.controllerListener.cancelAutoHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only when the finger lifts, as the bar's progress in seconds.
                VideoControllerLayout.this.controllerListener.seekToSeconds(seekBar.getProgress());
            }
        });
    }

    public void setActivityFullScreen(boolean full) {
        // The full-screen toggle is hidden while the activity itself is full screen.
        this.views.screenButton.setVisibility(full ? View.GONE : View.VISIBLE);
    }

    public void setEndTime(long endTime) {
        // The cast applies before the division, so a duration of 90500 ms gives a max of 90.
        this.views.seekBar.setMax((int) endTime / 1000);
        this.views.endTime.setText(TimeUtil.formatDuration(endTime / 1000, true));
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnVideoControllerListener(PlayerControls listener) {
        this.controllerListener = listener;
    }

    public void setPlayStatus(boolean start) {
        // Selected means playing, the same reading the click handler uses.
        this.views.playButton.setSelected(start);
    }

    public void setScreenSelect(boolean selected) {
        this.views.screenButton.setSelected(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Refreshes at once, then starts the one-second loop on the activity's handler. Hiding
            // removes the runnable from that same handler.
            setCurrentTime(this.controllerListener.getCurrentPosition());
            HandlerUtils.postDelayed(BaseActivity.getHandler(getContext()), this.timeRunnable, 1000L);
            return;
        }
        HandlerUtils.removeCallbacks(BaseActivity.getHandler(getContext()), this.timeRunnable);
    }
}
