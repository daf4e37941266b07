package app.ads;

/**
 * The listener the screens give to an interstitial show request. It is an AdCompleteListener
 * whose completion is named onAdClosed: it is called once, when the caller may continue.
 */
public abstract class AdCallback implements AdCompleteListener {
    public abstract void onAdClosed();

    @Override
    public void onComplete() {
        onAdClosed();
    }
}
