// Stand-in for the Audience Network ad SDK, which is not rebuilt here: nothing is initialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    /**
     * This always returns false; the SDK reports whether the current process is its ad process.
     */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
