/*
 * Tests for the saved-photos screen. Each test writes 40x30 PNG files into the folder named by
 * SavedImages, grants the read-storage permission and builds SavedPhotoActivity; the files are
 * deleted afterwards. Row buttons are reached by asking the grid's adapter for a fresh row view
 * and clicking inside it. Dialog answers are clicked on the latest AlertDialog, then the main
 * looper is idled so posted work finishes. The tests cover listing order, the empty state, the
 * permission request, full-screen view, share, wallpaper and delete.
 */
package make.photo.kites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import make.photo.kites.activity.MainActivity;
import make.photo.kites.activity.SavedPhotoActivity;
import make.photo.kites.util.AppInfo;
import make.photo.kites.utils.SavedImages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotosTest {
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * This is the path the app saves to, so the screen finds these files.
     */
    final File folder = new File("/mnt/sdcard/" + SavedImages.folderName);
    /**
     * Only files this test wrote are deleted afterwards, and anything else in the folder is left.
     */
    final List<File> written = new ArrayList<>();
    SavedPhotoActivity screen;
    GridView grid;

    SavedPhotoActivity open(String... names) throws Exception {
        write(names);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        screen = Robolectric.buildActivity(SavedPhotoActivity.class).setup().get();
        grid = screen.findViewById(R.id.lv_my_creation);
        return screen;
    }

    void write(String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            written.add(file);
        }
    }

    @After
    public void removeTheFiles() {
        for (File file : written) {
            file.delete();
        }
    }

    void clickInRow(int position, int buttonId) {
        // getView with a null convert view builds a new row, whose buttons act on that position's
        // entry.
        grid.getAdapter().getView(position, null, grid).findViewById(buttonId).performClick();
    }

    void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets work posted by the click handler finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSavedImagesNewestFirstOrShowsTheEmptyPicture() throws Exception {
        // The names are millisecond timestamps like the ones saveImage makes, and the larger one
        // must be listed first.
        open("1700000000000.png", "1800000000000.png");
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(SavedImages.imagePaths.get(0).endsWith("1800000000000.png"));
        // Deleting the files and reopening gives the empty state: the grid is hidden and the
        // placeholder image is shown.
        removeTheFiles();
        open();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideoimg).getVisibility());
    }

    @Test
    public void withoutThePermissionItIsAskedForUntilGrantedOrRefusedForGood() throws Exception {
        write("1700000000000.png");
        // The screen is built without the permission granted, so it asks for it.
        SavedPhotoActivity screen = Robolectric.buildActivity(SavedPhotoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(READ, request.requestedPermissions[0]);
        // -1 is PERMISSION_DENIED. The last request stays the same object, so no new request
        // follows this refusal.
        screen.onRequestPermissionsResult(5, new String[]{READ}, new int[]{-1});
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // 0 is PERMISSION_GRANTED, and the grid then loads the one file.
        screen.onRequestPermissionsResult(5, new String[]{READ}, new int[]{0});
        GridView grid = screen.findViewById(R.id.lv_my_creation);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(1, grid.getCount());
    }

    @Test
    public void aTapShowsTheImageFullScreen() throws Exception {
        open("1700000000000.png");
        // A tap with a null view must open a dialog that shows the image in iv_image.
        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void shareSendsTheImageThroughAChooserWithAContentUri() throws Exception {
        open("1700000000000.png");
        clickInRow(0, R.id.imgShare);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI of the app's provider, not as a file path.
        assertEquals("content://make.photo.kites.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("1700000000000.png"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppInfo.shareLink));
    }

    @Test
    public void yesOnSetAsMakesTheImageTheWallpaper() throws Exception {
        open("1700000000000.png");
        clickInRow(0, R.id.imgSetAs);
        // The positive answer sets the system wallpaper, and its 40 px width shows that the saved
        // file itself was used.
        answer(DialogInterface.BUTTON_POSITIVE);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(40, wallpaper.getWidth());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndTheRowOnlyAfterYes() throws Exception {
        open("1700000000000.png", "1800000000000.png");
        clickInRow(0, R.id.imgDelete);
        // No leaves both files in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(written.get(1).exists());
        clickInRow(0, R.id.imgDelete);
        // Row 0 holds the newest file, 1800000000000.png, which is written.get(1), and yes deletes
        // only that file.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(written.get(1).exists());
        assertTrue(written.get(0).exists());
        clickInRow(0, R.id.imgDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getAdapter().getCount());
        // Deleting the last image shows this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsHome() throws Exception {
        open();
        screen.findViewById(R.id.Iv_back_creation).performClick();
        // Back starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
