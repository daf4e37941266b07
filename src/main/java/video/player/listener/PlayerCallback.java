package video.player.listener;

/**
 * 播放器全屏回调
 * */
public interface PlayerCallback {

    /**
     * 全屏状态发生改变
     * */
    public void onFullscreenModeChanged(boolean fullscreen);

    /**
     * 进入全屏
     * */
    public void onEnterFullscreen();

    /**
     * 退出全屏
     * */
    public void onExitFullscreen();
}
