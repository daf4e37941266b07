/*
 * Adds no methods; only MessageView's message and loading-state contract.
 */
package app.mvp.presenter.list;

import app.mvp.view.MessageView;

public interface HeaderView extends MessageView {
}
