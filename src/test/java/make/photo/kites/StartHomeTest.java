/*
 * Robolectric tests of the app's entry flow. The launcher intent resolves to the splash screen,
 * which starts the home screen after a delay on the main looper and then finishes. The home
 * screen's start button sends a pick intent, and a successful result is decoded into
 * AppInfo.selectedBitmap before the editor opens. A cancelled pick starts nothing, and the
 * my-photos button opens the saved photos. The app code shares state with the tests through static
 * fields.
 */
package make.photo.kites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import make.photo.kites.activity.EiditActivity;
import make.photo.kites.activity.MainActivity;
import make.photo.kites.activity.SavedPhotoActivity;
import make.photo.kites.activity.SplashScreenActivity;
import make.photo.kites.app.App;
import make.photo.kites.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    @Test
    public void launcherShowsTheSplashForSevenSecondsThenOpensHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("make.photo.kites");
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // The interstitial is already set before any activity is built, so the application creates
        // it.
        assertNotNull(App.interstitialAd);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Idling 6900 ms and then 100 more pins the splash delay between 6900 and 7000 ms: nothing
        // may start before the first step, and the home screen must start by the end of the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(6900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startDecodesThePickedPhotoAndOpensTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        // The recorded pick is consumed here, so the later getNextStartedActivity call sees only
        // what the result starts.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 30x20 PNG is written to disk so the decode in MainActivity yields dimensions
            // the test can check.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passing pick.intent lets Robolectric match the request code the activity used, so the
        // result reaches its onActivityResult.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(30, AppInfo.selectedBitmap.getWidth());
        assertEquals(20, AppInfo.selectedBitmap.getHeight());
        assertEquals(EiditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        photo.delete();
    }

    @Test
    public void aCancelledPickStaysHomeAndMyPhotosOpensTheSavedPhotos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        // getNextStartedActivity returns and removes the pick intent, so the null check below sees
        // only what the cancelled result would start.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.my_photos).performClick();
        assertEquals(SavedPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
