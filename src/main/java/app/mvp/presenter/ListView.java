/*
 * Joins paged loading, select/use/delete callbacks for archives, and state listening in one view
 * contract.
 */
package app.mvp.presenter;

import app.archive.StateListener;
import app.model.ListItem;
import app.mvp.view.OnLoadListener;
import app.util.PermissionCallback;

public interface ListView extends OnLoadListener<ListItem>, PermissionCallback, StateListener {
}
