/*
 * Lifecycle states of a player; STATE_NO_CHANGE makes updateState keep the current state.
 */
package video.player;

/**
 * 播放器状态值
 * */
public enum PlayerState {
    STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_BUFFERING_PLAYING
    , STATE_BUFFERING_PAUSED, STATE_COMPLETED, STATE_NOT_NET, STATE_NO_CHANGE
}
