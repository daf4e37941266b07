/*
 * Detail screen contract: shows one archive, handles unpublishing, and receives messages, archive
 * events and state events.
 */
package app.mvp.presenter;

import app.archive.ArchiveListener;
import app.archive.StateListener;
import app.model.GameArchive;
import app.mvp.view.MessageView;

public interface DetailView extends MessageView, ArchiveListener, StateListener {

    void showMod(GameArchive archive);

    void onUnpublished();
}
