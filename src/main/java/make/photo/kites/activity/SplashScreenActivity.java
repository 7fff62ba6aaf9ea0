/*
 * Shows a full-screen splash layout, then after a fixed delay opens MainActivity and finishes
 * itself. The delayed launch is removed in onDestroy.
 */
package make.photo.kites.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import make.photo.kites.R;

public class SplashScreenActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    private final SplashLaunchRunnable launchRunnable = new SplashLaunchRunnable();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // MainActivity opens 7000 ms (7 seconds) after creation, unless onDestroy removes the
        // callback first.
        handler.postDelayed(launchRunnable, 7000);
    }

    // A splash left before the delay opens nothing.
    @Override
    public void onDestroy() {
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

    /**
     * Finishes the splash after starting MainActivity, so Back from MainActivity does not return
     * to it.
     */
    class SplashLaunchRunnable implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            SplashScreenActivity.this.finish();
        }
    }

}
