/*
 * Pairs MessageView's status display with a TextListener text callback and adds nothing.
 */
package app.mvp.presenter.alert;

import app.mvp.view.MessageView;
import app.util.TextListener;

public interface AlertView extends MessageView, TextListener {

}
