/*
 * Application subclass that enables multidex before any other setup, then at process start
 * initializes the Audience Network ads SDK and builds one interstitial ad shared through a static
 * field.
 */
package make.photo.kites.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import make.photo.kites.R;

public class App extends Application
{
    /**
     * Assigned once in onCreate and null before then, so code reading it must run after the
     * Application has started.
     */
    public static InterstitialAd interstitialAd;
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists when the extra dex files
        // are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        AudienceNetworkAds.initialize(App.this);
        interstitialAd = new InterstitialAd(App.this, getResources().getString(R.string.interstitial_fb));
        AudienceNetworkAds.isInAdsProcess(App.this);
    }
}
