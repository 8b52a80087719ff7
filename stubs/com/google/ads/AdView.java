// Stand-in for the ad SDK's AdView: a plain, empty view that serves no ads.
// It only remembers whether it was asked to load and whether it was destroyed.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private AdRequest request;
    private boolean destroyed;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /**
     * Only stores it; the SDK's AdView fetches an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isLoadRequested() {
        return request != null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
