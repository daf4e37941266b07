package video.player.listener;

/**
 * 播放器状态回调
 * */
public interface PlayerCallback {

    /**
     * 状态发生改变
     * */
    public void onPlayChanged(boolean playing);

    /**
     * 播放器 启动
     * */
    public void onStart();

    /**
     * 播放器 销毁
     * */
    public void onStop();
}
