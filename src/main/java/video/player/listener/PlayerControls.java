/*
 * Translates controller actions into player calls and view updates. Play, pause and seek restart
 * the fragment's auto-hide timer before acting. Full-screen changes update the content layout,
 * texture view and controller toggle, then notify the fragment.
 */
package video.player.listener;

import app.media.fragment.VideoPlayFragment;
import app.ui.binding.VideoPlayHolder;
import video.player.VideoPlayer;

/**
 * Couples user actions to the player and the controller view; each action except cancelAutoHide
 * restarts the auto-hide timer.
 */
public class PlayerControls {
    public VideoPlayFragment playerUi;
    public VideoPlayer player;
    public VideoPlayHolder views;

    public PlayerControls(VideoPlayFragment playerUi, VideoPlayer player, VideoPlayHolder views) {
        this.playerUi = playerUi;
        this.player = player;
        this.views = views;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void play() {
        playerUi.scheduleAutoHide();
        // resume starts playback only from paused, prepared or buffering-paused states, but the
        // play status is set to true in every case.
        player.resume();
        views.controller.root.setPlayStatus(true);
    }

    public void onProgress(int time) {
    }

    public void enterFullScreen() {
        views.contentLayout.setFullScreen(true);
        views.texture.setFullScreen(true);
        views.controller.root.setScreenSelect(true);
        playerUi.enterFullscreen();
    }

    public void exitFullScreen() {
        views.contentLayout.setFullScreen(false);
        views.texture.setFullScreen(false);
        views.controller.root.setScreenSelect(false);
        playerUi.exitFullscreen();
    }

    public void seekToSeconds(int time) {
        playerUi.scheduleAutoHide();
        // Seconds from the controller become milliseconds, for example 90 becomes 90000.
        player.seekTo(time * 1000);
    }

    public void cancelAutoHide() {
        playerUi.cancelAutoHide();
    }

    public void pause() {
        playerUi.scheduleAutoHide();
        player.pause();
        // The icon shows not playing even when pause left the state unchanged.
        views.controller.root.setPlayStatus(false);
    }
}
