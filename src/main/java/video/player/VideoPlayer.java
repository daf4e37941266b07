/*
 * Wraps a single android MediaPlayer in a state machine of PlayerState and PlayerType values, and
 * passes each change to the fragment through updateState. The listener fields must be set before
 * createMediaPlayer, which registers their current values on the new player. The surface texture
 * and data source must be set before prepareDataSource. A typical run is initPlayerIfIdle, then
 * prepareDataSource once a surface exists, then PreparedListener calling resume. savedPosition
 * carries progress across releases: saveProgress records it and resets the player, and the next
 * resume seeks there.
 */
package video.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.media.fragment.VideoPlayFragment;
import video.player.listener.BufferingUpdateListener;
import video.player.listener.CompletionListener;
import video.player.listener.ControllerHider;
import video.player.listener.ErrorListener;
import video.player.listener.InfoListener;
import video.player.listener.PreparedListener;
import video.player.listener.SeekCompleteListener;
import video.player.listener.VideoSizeListener;

public class VideoPlayer {

    // Media Player
    public MediaPlayer mediaPlayer;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public PreparedListener preparedListener;
    public SeekCompleteListener seekCompleteListener;
    public VideoSizeListener videoSizeListener;
    public ControllerHider controllerHider;
    public SurfaceTexture surfaceTexture;
    public VideoPlayFragment playerUi;
    public Context context;
    /**
     * bufferProgress holds the latest buffering percent, 0 to 100. savedPosition holds a playback
     * position in milliseconds, kept at zero or above, to seek to on the next resume.
     */
    public long bufferProgress, savedPosition;
    public String dataSource;
    public PlayerState state = PlayerState.STATE_IDLE;
    public PlayerType playerType = PlayerType.PLAYER_IDLE;
    /**
     * True from createMediaPlayer until prepareDataSource returns, so isPlayingOrPrepared covers
     * the gap before the state becomes PREPARING.
     */
    public boolean preparing;

    public void initPlayerIfIdle() {
        // Only an idle, failed or finished player is rebuilt; in any other state the call does
        // nothing, so an active player is not replaced.
        if (state == PlayerState.STATE_IDLE || state == PlayerState.STATE_ERROR
                || state == PlayerState.STATE_COMPLETED) {
            state = PlayerState.STATE_IDLE;
            createMediaPlayer();
        }
    }

    public void reset(boolean clearSavedProgress) {
        // A full release also resets the controller through controllerHider, which must be set.
        release(true);
        if (clearSavedProgress) {
            savedPosition = 0;
        }
    }

    public long getCurrentPosition() {
        // Reports 0 when no MediaPlayer exists, for example after release.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public PlayerState getState() {
        return state;
    }

    public void createMediaPlayer() {
        preparing = true;
        // Stops and frees any previous player without touching the controls; this also puts state
        // back to IDLE and playerType to PLAYER_NORMAL.
        release(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Listener fields are read now, so a setter called later affects only the next player
        // built here, and an unset field registers null.
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        // A fresh buffering listener is made for each player and writes into this object's
        // bufferProgress.
        mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    public boolean isIdle() {
        return PlayerState.STATE_IDLE == state;
    }

    public boolean isPlayingOrPrepared() {
        // Paused and buffering-paused states count as not playing, while the preparing flag counts
        // even when state is still IDLE.
        return preparing || PlayerState.STATE_PREPARING == state
                || PlayerState.STATE_PREPARED == state
                || PlayerState.STATE_BUFFERING_PLAYING == state
                || PlayerState.STATE_PLAYING == state;
    }

    public void saveProgress() {
        try {
            // An idle player has nothing to save, so savedPosition keeps its earlier value.
            if (!isIdle()) { // 如果不是空闲状态下。
                savedPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                // Negative positions are stored as 0, so resume will not seek.
                if (savedPosition <= 0) {
                    savedPosition = 0;
                }
                // Passing false keeps savedPosition through the reset, while the player is
                // released and marked completed, then idle.
                completionListener.handleCompletion(mediaPlayer, false);// 监听播放完成，以及重置播放器
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, and savedPosition may already have been updated.
            e.printStackTrace();
        }
    }

    // 预准备数据源
    public void prepareDataSource() {
        try {
            // With no player, or with a null or empty source, nothing is prepared, yet preparing
            // is still cleared below.
            if (mediaPlayer != null && !TextUtils.isEmpty(dataSource)) {
                mediaPlayer.setDataSource(dataSource);
                // prepareAsync returns at once; PreparedListener receives the ready event later.
                mediaPlayer.prepareAsync();
                updateState(PlayerState.STATE_PREPARING, playerType);
                // Only getSurface does work here. It wraps surfaceTexture in a new Surface on each
                // call, so setSurfaceTexture must come first; the other methods are no-ops or
                // return null or false.
                mediaPlayer.setDisplay(new SurfaceHolder() {
                    @Override
                    public void addCallback(Callback callback) {

                    }

                    @Override
                    public void removeCallback(Callback callback) {

                    }

                    @Override
                    public boolean isCreating() {
                        return false;
                    }

                    /**
                     * This method is deprecated.
                     */
                    @Override
                    public void setType(int type) {
                    }

                    @Override
                    public void setFixedSize(int width, int height) {
                    }

                    @Override
                    public void setSizeFromLayout() {
                    }

                    @Override
                    public void setFormat(int format) {
                    }

                    @Override
                    public void setKeepScreenOn(boolean keepScreenOn) {
                    }

                    @Override
                    public Canvas lockCanvas() {
                        return null;
                    }

                    @Override
                    public Canvas lockCanvas(Rect rect) {
                        return null;
                    }

                    @Override
                    public void unlockCanvasAndPost(Canvas canvas) {
                    }

                    @Override
                    public Rect getSurfaceFrame() {
                        return null;
                    }

                    @Override
                    public Surface getSurface() {
                        return new Surface(VideoPlayer.this.surfaceTexture);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad source, fully releases the player and returns it to IDLE.
            release(true);
        }
        // Cleared on every path, success or failure.
        preparing = false;
    }

    public void pause() {
        // pause acts only from PLAYING or BUFFERING_PLAYING and leaves other states unchanged.
        if (state == PlayerState.STATE_PLAYING) {
            mediaPlayer.pause();
            updateState(state = PlayerState.STATE_PAUSED, playerType);
        }
        // After the first branch the state is PAUSED, so both branches never run in one call.
        if (state == PlayerState.STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            // updateState on the next statement replaces this value, so the state ends as PAUSED.
            state = PlayerState.STATE_BUFFERING_PAUSED;
            updateState(PlayerState.STATE_PAUSED, playerType);
        }
    }

    /**
     * A saved position above zero is sought on the next resume only, then cleared.
     */
    public void resume() {
        // The saved position is cleared even when no player exists, in which case seekTo does
        // nothing. For example, savedPosition 42000 seeks to 42 s once.
        if (savedPosition > 0) {
            seekTo((int) savedPosition);
            savedPosition = 0;
        }
        // PREPARED comes from PreparedListener, so the first resume after preparation starts
        // playback.
        if (state == PlayerState.STATE_PAUSED || state == PlayerState.STATE_PREPARED) {
            mediaPlayer.start();
            updateState(state = PlayerState.STATE_PLAYING, playerType);
        }

        // InfoListener later moves the buffering state to PLAYING when buffering ends.
        if (state == PlayerState.STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            updateState(state = PlayerState.STATE_BUFFERING_PLAYING, playerType);
        }
    }

    /**
     * With no player, only the state fields are reset. The UI is not notified, and fullRelease
     * also resets the controller through controllerHider.
     */
    public void release(boolean fullRelease) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (fullRelease) {
            controllerHider.hideControls();
        }
        state = PlayerState.STATE_IDLE;
        playerType = PlayerType.PLAYER_NORMAL;
    }


    /**
     * Time is in milliseconds, and the call is ignored when no player exists.
     */
    public void seekTo(int time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    public void setBufferProgress(long progress) {
        this.bufferProgress = progress;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * STATE_NO_CHANGE and STATE_UN_CHANGE keep the current values. The fragment is notified on
     * every call, so playerUi must be set.
     */
    public void updateState(PlayerState newState, PlayerType newType) {
        if (PlayerState.STATE_NO_CHANGE != newState) {
            state = newState;
        }

        if (PlayerType.STATE_UN_CHANGE != newType) {
            playerType = newType;
        }
        playerUi.notifyListener();
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Listener setters take effect only at the next createMediaPlayer.
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setVideoSizeListener(VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    public void setPlayerUi(VideoPlayFragment playerUi) {
        this.playerUi = playerUi;
    }

    public void setControllerHider(ControllerHider controllerHider) {
        this.controllerHider = controllerHider;
    }
}
