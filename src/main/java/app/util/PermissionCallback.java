/*
 * Selection-mode queries and use/delete click handlers for a GameArchive.
 */
package app.util;

import app.model.GameArchive;

public interface PermissionCallback {

    boolean isInSelectMode();
    boolean isSelected(GameArchive archive);

    void onUseModClicked(GameArchive archive);
    void onDeleteClicked(GameArchive archive);
}
