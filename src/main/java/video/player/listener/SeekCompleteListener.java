/*
 * Makes the controller layout visible again each time a seek finishes; it is registered through
 * VideoPlayer.createMediaPlayer.
 */
package video.player.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.galdatix.video.widget.VideoControllerLayout;

/**
 * 快进完成 监听器
 * */
public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    public VideoControllerLayout controlLayout;


    public SeekCompleteListener(VideoControllerLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        controlLayout.setVisibility(View.VISIBLE);
    }
}
