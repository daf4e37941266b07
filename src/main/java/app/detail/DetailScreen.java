/*
 * Bridge action registered under the detail name; running it sends one fixed callback string and
 * returns null, ignoring the data and both flags.
 */
package app.detail;

import app.jsbridge.JsAction;
import app.jsbridge.JsActionName;

public class DetailScreen extends JsAction {
    @Override
    public JsActionName getActionName() {
        return JsActionName.detail;
    }

    @Override
    public String execute(String data, boolean sync, boolean returnValue) {
        sendCallback("AAA");
        return null;
    }
}
