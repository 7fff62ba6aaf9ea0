// Stand-in for the Audience Network interstitial: no ad server exists, so an ad never loads and
// isAdLoaded() stays false; every caller takes its no-ad branch.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike the SDK.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }
}
