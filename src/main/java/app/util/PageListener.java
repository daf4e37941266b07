/*
 * Two calls, one to show a banner and one to hide it.
 */
package app.util;

public interface PageListener {

    void showBanner();

    void hideBanner();
}
