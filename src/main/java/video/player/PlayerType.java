/*
 * Display modes and engine kinds; STATE_UN_CHANGE makes updateState keep the type.
 */
package video.player;

public enum PlayerType {
    PLAYER_IDLE, PLAYER_NORMAL, PLAYER_FULL_SCREEN, PLAYER_TINY_WINDOW,
    PLAYER_TYPE_IJK, PLAYER_TYPE_NATIVE, STATE_UN_CHANGE
}
