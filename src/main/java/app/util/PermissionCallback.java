package app.util;

import app.model.GameArchive;

public interface PermissionCallback {

    boolean isRefreshable();
    boolean isSupported(GameArchive archive);

    void onAttach(GameArchive archive);
    void onInstall(GameArchive archive);
}
