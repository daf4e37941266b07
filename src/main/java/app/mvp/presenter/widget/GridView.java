/*
 * A MessageView with no extra methods.
 */
package app.mvp.presenter.widget;

import app.mvp.view.MessageView;

public interface GridView extends MessageView {
}
