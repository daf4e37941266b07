/*
 * Bundles a request code, the BaseFragment that handles it, and flags for one request; enabled
 * starts true and the other flags start false.
 */
package app.model;

import app.ui.base.BaseFragment;

public class RequestOptions {

    public BaseFragment handler;
    public int requestCode;
    public boolean forced;
    public boolean enabled = true;
    public boolean silent;
    public boolean showDialog;

    public RequestOptions(int requestCode, BaseFragment handler) {
        // Delegates with forced set to false, leaving enabled at its default of true.
        this(requestCode, handler, false);
    }

    public RequestOptions(int requestCode, BaseFragment handler, boolean forced) {
        this.requestCode = requestCode;
        this.handler = handler;
        this.forced = forced;
    }

    /**
     * Only this constructor sets enabled; silent and showDialog stay false in all three
     * constructors.
     */
    public RequestOptions(int requestCode, BaseFragment handler, boolean forced, boolean enabled) {
        this.requestCode = requestCode;
        this.handler = handler;
        this.forced = forced;
        this.enabled = enabled;
    }
}
