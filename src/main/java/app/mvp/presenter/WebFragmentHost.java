/*
 * Adds no methods; implementers supply just the MessageView contract.
 */
package app.mvp.presenter;

import app.mvp.view.MessageView;

public interface WebFragmentHost extends MessageView {

}
