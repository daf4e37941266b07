/*
 * Adds nothing beyond MessageView's message and loading-state methods.
 */
package app.mvp.presenter;

import app.mvp.view.MessageView;

public interface InitView extends MessageView {
}
