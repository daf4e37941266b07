/*
 * Maps MediaPlayer info events to player states and to the loading view. The first rendered frame
 * means playing. A buffering start shows the loading view and moves to a buffering state that
 * keeps the paused or playing distinction. A buffering end hides the loading view and returns to
 * playing or paused.
 */
package video.player.listener;

import android.media.MediaPlayer;
import android.view.View;

import app.ui.binding.VideoPlayHolder;
import video.player.PlayerState;
import video.player.PlayerType;
import video.player.VideoPlayer;

/**
 * 信息 监听器
 * */
public class InfoListener implements MediaPlayer.OnInfoListener {

    public VideoPlayer player;
    public VideoPlayHolder views;

    public InfoListener(VideoPlayer player, VideoPlayHolder views) {
        this.player = player;
        this.views = views;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            views.loadingView.setVisibility(View.INVISIBLE);
            player.updateState(PlayerState.STATE_PLAYING, PlayerType.STATE_UN_CHANGE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            views.loadingView.setVisibility(View.VISIBLE);
            // PAUSED or BUFFERING_PAUSED become BUFFERING_PAUSED; every other state, including
            // PREPARING, becomes BUFFERING_PLAYING.
            if (PlayerState.STATE_PAUSED == player.getState() || PlayerState.STATE_BUFFERING_PAUSED == player.getState()) {
                player.updateState(PlayerState.STATE_BUFFERING_PAUSED, PlayerType.STATE_UN_CHANGE);
            } else {
                player.updateState(PlayerState.STATE_BUFFERING_PLAYING, PlayerType.STATE_UN_CHANGE);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            views.loadingView.setVisibility(View.INVISIBLE);
            // After the first update the state is PLAYING, so the second check cannot also fire.
            // States other than the two buffering ones are left alone.
            if (player.getState() == PlayerState.STATE_BUFFERING_PLAYING) {
                player.updateState(PlayerState.STATE_PLAYING, PlayerType.STATE_UN_CHANGE);
            }
            if (player.getState() == PlayerState.STATE_BUFFERING_PAUSED) {
                player.updateState(PlayerState.STATE_PAUSED, PlayerType.STATE_UN_CHANGE);
            }
        }
        // Returning true reports every info event as handled.
        return true;
    }
}
