/*
 * Forwards MediaPlayer buffering percentages into the player's bufferProgress; createMediaPlayer
 * builds one instance for each MediaPlayer.
 */
package video.player.listener;

import android.media.MediaPlayer;

import video.player.VideoPlayer;

/**
 * 缓冲更新 监听器
 * */
public class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    public VideoPlayer player;

    public BufferingUpdateListener(VideoPlayer player) {
        this.player = player;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.setBufferProgress(percent);
    }
}
