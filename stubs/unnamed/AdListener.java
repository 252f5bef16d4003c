// Stand-in for the ad service's listener (no ad service can be had here).
package unnamed;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int code) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
