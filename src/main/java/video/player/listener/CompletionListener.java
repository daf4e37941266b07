package video.player.listener;

import android.media.MediaPlayer;
import android.view.View;

import app.ui.binding.VideoPlayHolder;
import video.player.PlayerState;
import video.player.PlayerType;
import video.player.VideoPlayer;

/**
 * 播放完成监听器
 * */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

    public VideoPlayer player;
    public VideoPlayHolder views;

    public CompletionListener(VideoPlayer player, VideoPlayHolder views) {
        this.player = player;
        this.views = views;
    }

    /**
     * Marks completed and notifies the UI before reset turns the state back to idle;
     * clearSavedProgress decides whether the saved position survives.
     */
    public void handleCompletion(MediaPlayer mediaPlayer, boolean clearSavedProgress) {
        views.loadingView.setVisibility(View.INVISIBLE);
        views.bigPlayButton.setVisibility(View.VISIBLE);
        views.controller.root.reset();
        player.updateState(PlayerState.STATE_COMPLETED, PlayerType.STATE_UN_CHANGE);
        player.reset(clearSavedProgress);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A natural end clears the saved position so the next play starts at the beginning.
        handleCompletion(mediaPlayer, true);
    }
}
