/*
 * When preparation finishes, shows the duration in milliseconds as the controller end time, sets
 * the play status and marks the player PREPARED.
 */
package video.player.listener;

import android.media.MediaPlayer;

import app.ui.binding.VideoControllerHolder;
import video.player.PlayerState;
import video.player.PlayerType;
import video.player.VideoPlayer;

/**
 * 预准备 监听器
 * */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    public VideoPlayer player;
    public VideoControllerHolder views;

    public PreparedListener(VideoPlayer player, VideoControllerHolder views) {
        this.player = player;
        this.views = views;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        views.root.setEndTime(mediaPlayer.getDuration());
        views.root.setPlayStatus(true);
        // PREPARED must be set before resume, because resume starts only from PAUSED or PREPARED,
        // seeking first to any saved position.
        player.updateState(PlayerState.STATE_PREPARED, PlayerType.STATE_UN_CHANGE);
        player.resume();
    }
}
