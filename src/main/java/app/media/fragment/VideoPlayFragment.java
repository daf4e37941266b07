/*
 * Hosts a video player screen: onViewCreated builds a VideoPlayer for the URL in
 * fragmentState.label, attaches one listener object per player event, and wires an orientation
 * sensor, a PlayerControls instance and a configuration listener to the same binding. Tapping the
 * big play button or startLoading runs toggleVideoView, which either initialises an idle player or
 * resumes playback through PlayerControls. The selected state of binding.frame is the shared
 * record of whether the controls are shown, and a timed toggle is posted on mainHandler while it
 * is set. Entering and leaving fullscreen change the requested orientation and system UI flags and
 * report to the optional PlayerCallback and VideoControlListener, and onDestroy releases the
 * player, the sensor and the configuration listener.
 */
package app.media.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.activity.BaseActivity;

import app.ui.binding.VideoPlayHolder;
import app.mvp.presenter.VideoFragmentHost;
import app.ui.base.StatefulFragment;
import app.util.ConfigurationListener;
import app.util.OrientationSensor;
import app.model.ServiceInfo;
import app.melon.presenter.UserPresenter;
import app.ui.dimen.HandlerUtils;
import app.ui.dimen.Navigator;
import video.player.listener.CompletionListener;
import video.player.listener.ControllerHider;
import video.player.listener.ErrorListener;
import video.player.listener.InfoListener;
import video.player.listener.PlayerCallback;
import video.player.listener.PlayerControls;
import video.player.listener.PreparedListener;
import video.player.listener.SeekCompleteListener;
import video.player.listener.TextureSurfaceListener;
import video.player.listener.VideoSizeListener;
import video.player.VideoPlayer;

public class VideoPlayFragment extends StatefulFragment<UserPresenter, VideoPlayHolder> implements VideoFragmentHost {
    /**
     * Both branches keep LAYOUT_STABLE and LAYOUT_FULLSCREEN so content stays laid out behind the
     * status bar; only the enabled branch also hides the navigation and status bars, with
     * IMMERSIVE_STICKY letting a swipe show them briefly. Below KitKat neither branch changes
     * anything.
     */
    private void setImmersiveMode(boolean enabled) {
        Window window = activity.getWindow();
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the controller's space in the layout, so hiding it does not
     * reflow the video.
     */
    private void setControlsVisible(boolean visible) {
        binding.controller.root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Empty hook, called from toggleControls, enterFullscreen and exitFullscreen with the new
     * visibility; subclasses can override it.
     */
    public void onControlsVisibilityChanged(boolean visible) {
    }


    /**
     * Static entry shared by the auto-hide Runnable and the frame click listener, so both go
     * through the same toggle path.
     */
    public static void toggleControlsFromTimer(VideoPlayFragment videoPlayFragment) {
        videoPlayFragment.toggleControls();
    }

    @Override
    public String getPageName() {
        return "VideoPlayFragment";
    }

    /**
     * Packs the URL into label and this class's name into description of a ServiceInfo, then
     * leaves opening the screen to Navigator.
     */
    public static void launch(Context context, String url) {
        ServiceInfo info = new ServiceInfo();
        info.label = url;
        info.running = true;
        info.description = VideoPlayFragment.class.getName();
        Navigator.open(context, info);
    }

    /**
     * 切换控制 UI
     */
    private void toggleControls() {
        // Flips the flag first so the hook and the visibility change both read the new value; the
        // auto-hide timer is then restarted and only posts when the controls end up shown.
        binding.frame.setSelected(!binding.frame.isSelected());
        onControlsVisibilityChanged(binding.frame.isSelected());
        setControlsVisible(binding.frame.isSelected());
        scheduleAutoHide();

    }

    /**
     * Created in onViewCreated; the fullscreen, notify and load methods dereference it, so they
     * need the view to have been created.
     */
    public VideoPlayer player;
    /**
     * Optional; each use is null-checked.
     */
    public PlayerCallback callback;
    /**
     * Set in onViewCreated and called by notifyCompletion from onDestroy.
     */
    public CompletionListener completionListener;
    public PlayerControls controlsController;
    /**
     * notifyListener null-checks this, but toggleVideoView calls onRequestHide directly, so it
     * must be set before loading starts.
     */
    public VideoControlListener listener;
    public OrientationSensor orientationSensor;
    /**
     * Kept so onDestroy can remove the same instance it registered with a BaseActivity.
     */
    public ConfigurationListener configurationListener;

    /**
     * These static accessors let the orientation callback reach the binding and activity of the
     * enclosing fragment.
     */
    public static VideoPlayHolder getVideoBindingForLock(VideoPlayFragment videoPlayFragment) {
        return videoPlayFragment.binding;
    }

    public static VideoPlayHolder getVideoBindingForRotate(VideoPlayFragment videoPlayFragment) {
        return videoPlayFragment.binding;
    }

    public static Activity getActivityOf(VideoPlayFragment videoPlayFragment) {
        return videoPlayFragment.activity;
    }

    public static VideoPlayHolder getVideoBindingForSize(VideoPlayFragment videoPlayFragment) {
        return videoPlayFragment.binding;
    }




    /**
     * Locked means the controller root reports screen selected; with no controller it is never
     * locked. This value is sent to the listener and makes setFullscreenMode return early.
     */
    public  boolean isControllerLocked() {
        return binding.controller != null && binding.controller.root.isScreenSelected();
    }

    /**
     * 全屏
     */
    public  void enterFullscreen() {
        // Does nothing while fragmentState.running is true.
        if (fragmentState.running)
            return;
        if (callback != null)
            callback.onEnterFullscreen();
        onControlsVisibilityChanged(true);
        // The fullscreen field, set through setFullscreen, picks the orientation: true requests
        // landscape, false keeps portrait.
        if (fullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        notifyListener();
        // With an idle player the layout is put back in its own frame through
        // setFullscreenMode(false), which notifies the listener a second time.
        if (player.isIdle()) {
            setFullscreenMode(false);
        }
        setImmersiveMode(true);
    }

    /**
     * 退出全屏
     */
    public  void exitFullscreen() {
        // Same guard as enterFullscreen.
        if (fragmentState.running)
            return;
        if (callback != null)
            callback.onExitFullscreen();
        onControlsVisibilityChanged(false);
        // Forces portrait regardless of the fullscreen field and brings the system bars back.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        notifyListener();
        setImmersiveMode(false);
    }

    public  void notifyListener() {
        // Reports playing-or-prepared together with the lock state; player must already exist
        // here.
        if (listener != null)
            listener.onPlayStateChanged(player.isPlayingOrPrepared(), isControllerLocked());
    }

    public  void showPausedState() {
        // Only acts when the content layout is bound; run from onPause so a screen left behind
        // shows the big play button with playback paused.
        if (binding.contentLayout != null) {
            binding.loadingView.setVisibility(View.INVISIBLE);
            binding.bigPlayButton.setVisibility(View.VISIBLE);
            controlsController.pause();
        }

    }

    public boolean fullscreen;

    /**
     * Posts a toggle 3000 ms later only while the controls are shown. Because toggleControls calls
     * this method again, the timed toggle hides the controls, leaves the frame unselected, and so
     * posts nothing further.
     */
    public  void scheduleAutoHide() {
        cancelAutoHide();
        if (binding.frame.isSelected()) {
            HandlerUtils.postDelayed(
                    mainHandler,
                    new Runnable() {
                        public void run() {
                            toggleControlsFromTimer(VideoPlayFragment.this);
                        }
                    },
                    3000);
        }
    }

    public void onTitleUpdated(String title) {
    }

    public void notifyCompletion() {
        // Passes null as the completion argument; this runs from onDestroy.
        completionListener.onCompletion(null);
    }

    public  void cancelAutoHide() {
        HandlerUtils.cancel(mainHandler);
    }

    public  void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public  void setListener(VideoControlListener listener) {
        this.listener = listener;
    }

    public  void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * 设置播放器布局
     *
     * @param isFullscreen 是否全屏
     */
    public  void setFullscreenMode(boolean isFullscreen) {
        // The callback hears every request, even one the lock check below then ignores.
        if (callback != null)
            callback.onFullscreenModeChanged(isFullscreen);
        // While the controller is locked the layout is left as it is.
        if (binding.controller != null && binding.controller.root.isScreenSelected())
            return;
        if (isFullscreen) {
            requestFullscreen(this);
        } else {
            // Only leaving fullscreen notifies the listener.
            cancelFullscreen(this);
            notifyListener();
        }
    }

    /**
     * Lays the player out over the whole screen.
     */
    public static void requestFullscreen(VideoPlayFragment fragment) {
        fragment.binding.contentLayout.setFullScreen(true);
        fragment.binding.texture.setFullScreen(true);
    }

    /**
     * Lays the player out in its own frame again.
     */
    public static void cancelFullscreen(VideoPlayFragment fragment) {
        fragment.binding.contentLayout.setFullScreen(false);
        fragment.binding.texture.setFullScreen(false);
    }

    /**
     * listener must be non-null here.
     */
    public void toggleVideoView() {

        listener.onRequestHide();
        binding.bigPlayButton.setVisibility(View.INVISIBLE);
        // An idle player is initialised and the texture view is re-added at child index 1;
        // removing it first is required because adding a view that still has a parent throws.
        if (player.isIdle()) {
            binding.loadingView.setVisibility(View.VISIBLE);
            player.initPlayerIfIdle();
            binding.contentLayout.removeView(binding.texture);
            binding.contentLayout.addView(binding.texture, 1);
        } else {
            // A player that is not idle just resumes through PlayerControls.
            controlsController.play();
        }

    }

    @Override
    public void startLoading() {
        // Loading the page starts playback at once through the same path as the big play button.
        super.startLoading();
        toggleVideoView();
    }

    @Override
    public boolean onBackPressed() {
        // With running set the back press closes the activity, otherwise it leaves fullscreen;
        // either way the press is reported as consumed.
        if (fragmentState.running) {
            activity.finish();
        } else {
            controlsController.exitFullScreen();

        }
        return true;
    }

    @Override
    public void onDestroy() {
        // notifyCompletion at the end uses completionListener, so onViewCreated must have run
        // before this.
        super.onDestroy();
        if (player != null)
            player.release(true);
        if (orientationSensor != null) {
            orientationSensor.disable();
        }
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).configurationListeners.remove(configurationListener);
        notifyCompletion();
    }

    @Override
    public void onPause() {
        super.onPause();
        showPausedState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller posts its work on the fragment's own mainHandler.
        binding.controller.root.setHandler(mainHandler);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        binding.bigPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideoView();
            }
        });


        // Every listener receives the same player and the binding parts it drives, so player
        // events update those views directly.
        player = new VideoPlayer();
        player.setPlayerUi(this);
        player.setDataSource(fragmentState.label);

        InfoListener infoListener = new InfoListener(player, binding);
        player.setInfoListener(infoListener);

        completionListener = new CompletionListener(player, binding);
        player.setCompletionListener(completionListener);

        ErrorListener errorListener = new ErrorListener(player, binding);
        player.setErrorListener(errorListener);

        VideoSizeListener videoSizeListener = new VideoSizeListener(this, binding.texture);
        player.setVideoSizeListener(videoSizeListener);

        PreparedListener preparedListener = new PreparedListener(player, binding.controller);
        player.setPreparedListener(preparedListener);


        ControllerHider controllerHider = new ControllerHider(binding.controller.root);
        player.setControllerHider(controllerHider);


        SeekCompleteListener seekListener = new SeekCompleteListener(binding.controller.root);
        player.setSeekCompleteListener(seekListener);

        orientationSensor = new OrientationSensor(activity);
        orientationSensor.setOrientationCallback(new OrientationSensor.OrientationCallback() {
            @Override
            public void onRotated(int orientation) {
                // Rotation follows the sensor only when there is no controller or it reports
                // screen selected, the same state isControllerLocked reads; the texture is re-laid
                // out for the new orientation.
                if (getVideoBindingForLock(VideoPlayFragment.this).controller != null && !getVideoBindingForRotate(VideoPlayFragment.this).controller.root.isScreenSelected())
                    return;
                getActivityOf(VideoPlayFragment.this).setRequestedOrientation(orientation);
                getVideoBindingForSize(VideoPlayFragment.this).texture.requestLayout();
            }
        });
        orientationSensor.enable();


        // The frame starts selected and toggleControls flips it at once, so the controls begin
        // hidden and no auto-hide is posted.
        controlsController = new PlayerControls(this, player, binding);
        binding.controller.root.setOnVideoControllerListener(controlsController);
        binding.frame.setSelected(true);
        toggleControls();
        binding.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlsFromTimer(VideoPlayFragment.this);
            }
        });
        TextureSurfaceListener textureSurfaceListener = new TextureSurfaceListener(player, binding.texture);
        binding.texture.setSurfaceTextureListener(textureSurfaceListener);
        // Only a BaseActivity forwards configuration changes; turning back to portrait leaves
        // fullscreen through PlayerControls.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.addConfigurationListener(configurationListener = new ConfigurationListener() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        controlsController.exitFullScreen();
                    }
                }
            });
        }
    }


    /**
     * onRequestHide fires when playback is requested; onPlayStateChanged receives
     * playing-or-prepared and the lock state after fullscreen changes.
     */
    public interface VideoControlListener {
        void onRequestHide();

        void onPlayStateChanged(boolean isPlaying, boolean isLocked);
    }


}
