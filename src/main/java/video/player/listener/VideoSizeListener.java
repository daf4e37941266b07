/*
 * Passes each new video size to the texture view and switches the fragment to full screen when the
 * video is wider than tall.
 */
package video.player.listener;

import android.media.MediaPlayer;

import app.media.fragment.VideoPlayFragment;
import com.galdatix.video.widget.VideoTextureView;

public class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public VideoPlayFragment playerUi;
    public VideoTextureView textureView;

    public VideoSizeListener(VideoPlayFragment playerUi, VideoTextureView textureView) {
        this.textureView = textureView;
        this.playerUi = playerUi;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        textureView.setVideoSize(width, height);
        // For example, 1920x1080 gives true, while 720x1280 or a square size gives false.
        playerUi.setFullscreen(width > height);
    }
}
