/*
 * Adds no methods to ListView; implementers supply its whole contract.
 */
package app.mvp.presenter.alert;

import app.mvp.presenter.ListView;

public interface AlertPresenter extends ListView {

}
