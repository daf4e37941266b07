/*
 * Callback the ad managers call when an ad flow lets the caller continue.
 */
package app.ads;

public interface AdCompleteListener {
    void onComplete();
}
