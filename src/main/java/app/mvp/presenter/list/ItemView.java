/*
 * Adds no methods; an ItemView is a ListView under another name.
 */
package app.mvp.presenter.list;

import app.mvp.presenter.ListView;

public interface ItemView extends ListView {
}
