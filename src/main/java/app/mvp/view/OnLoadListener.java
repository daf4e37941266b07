/*
 * Paged loader plus message view, exposing its items and a data-changed notice.
 */
package app.mvp.view;

import java.util.List;

public interface OnLoadListener<T> extends PageLoader<T>, MessageView {

    void notifyDataChanged();

    List<T> getItems();
}
