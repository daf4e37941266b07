/*
 * Handles MediaPlayer errors by marking the player STATE_ERROR, hiding the loading view, showing
 * the controller as not playing and showing a network-error toast.
 */
package video.player.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.galdatix.R;

import app.ui.binding.VideoPlayHolder;
import app.ui.dimen.ToastUtil;
import video.player.PlayerState;
import video.player.PlayerType;
import video.player.VideoPlayer;

/**
 * 错误监听器
 * */
public class ErrorListener implements MediaPlayer.OnErrorListener {

    public VideoPlayer player;
    public VideoPlayHolder views;

    public ErrorListener(VideoPlayer player, VideoPlayHolder views) {
        this.player = player;
        this.views = views;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        player.updateState(PlayerState.STATE_ERROR, PlayerType.STATE_UN_CHANGE);
        views.loadingView.setVisibility(View.INVISIBLE);
        views.controller.root.setPlayStatus(false);
        ToastUtil.getInstance().showResToast(R.string.text_toast_video_net_error);
        // Returning false makes MediaPlayer go on to call its completion listener, which marks the
        // player completed and then resets it.
        return false;
    }
}
