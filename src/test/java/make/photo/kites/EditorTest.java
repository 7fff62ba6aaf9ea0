/*
 * Robolectric tests for the editor screen. Before each test, a 200x100 solid blue photo goes into
 * AppInfo.selectedBitmap and EiditActivity is built through setup(), so it is created, laid out
 * and resumed. Helpers drag a view with a down-move-up sequence, read which drawable resource an
 * ImageView shows, and simulate a tap on an adapter item. The tests check what each button and
 * list does to the editor's layers.
 */
package make.photo.kites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import make.photo.kites.activity.EiditActivity;
import make.photo.kites.activity.MainActivity;
import make.photo.kites.activity.NewTextActivity;
import make.photo.kites.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    EiditActivity editor;

    @Before
    public void openEditor() {
        // The editor reads its photo from this static field, so the field must be set before the
        // activity is built.
        AppInfo.selectedBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        AppInfo.selectedBitmap.eraseColor(Color.BLUE);
        editor = Robolectric.buildActivity(EiditActivity.class).setup().get();
    }

    /**
     * The raw position of these events moves by exactly dx and dy, so a listener that moves by raw
     * deltas shifts the view by that much.
     */
    static void drag(View view, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    int shown(int imageViewId) {
        // Robolectric records the resource id a drawable was created from, so it can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) editor.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    void tap(int listId, int position) {
        ((AdapterView<?>) editor.findViewById(listId)).performItemClick(null, position, position);
    }

    @Test
    public void kiteButtonShowsTheKitesAndATapPutsOneOnTheKiteLayer() {
        editor.findViewById(R.id.bike).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.listbike).getVisibility());
        assertEquals(15, ((AdapterView<?>) editor.findViewById(R.id.bikelist)).getAdapter().getCount());
        // Position 2 of the kite list must put drawable sc18 on the frame2 layer.
        tap(R.id.bikelist, 2);
        assertEquals(R.drawable.sc18, shown(R.id.frame2));
        editor.findViewById(R.id.closebike).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.listbike).getVisibility());
    }

    @Test
    public void frameButtonShowsTheFramesAndATapSetsTheFrameLayer() {
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.listframe).getVisibility());
        // Position 28 of the frame list maps to b29 on the frame3 layer.
        tap(R.id.framelist, 28);
        assertEquals(R.drawable.b29, shown(R.id.frame3));
    }

    @Test
    public void overlayTapSetsTheOverlayAndTheSeekBarItsOpacity() {
        editor.findViewById(R.id.overlay).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.overlay_list).getVisibility());
        tap(R.id.fmoverlay, 0);
        assertEquals(R.drawable.trans, shown(R.id.overlayimage));
        tap(R.id.fmoverlay, 3);
        assertEquals(R.drawable.over3, shown(R.id.overlayimage));
        ((SeekBar) editor.findViewById(R.id.overlay_seekbar)).setProgress(325);
        assertEquals(0.5f, editor.findViewById(R.id.overlayimage).getAlpha(), 0.001f);
    }

    @Test
    public void theRadioChoosesWhichLayerDragsAndWhichOneFlips() {
        // main_image is the photo layer and frame2 is the kite layer.
        View photo = editor.findViewById(R.id.main_image);
        View kite = editor.findViewById(R.id.frame2);
        // With no radio chosen yet, a drag moves the photo.
        drag(photo, 20, 15);
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(15f, photo.getTranslationY(), 0.01f);

        editor.findViewById(R.id.radiobike).performClick();
        drag(kite, -5, 7);
        // After radiobike, the photo ignores the drag and keeps its earlier 20 px offset.
        drag(photo, 20, 15);
        assertEquals(-5f, kite.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        editor.findViewById(R.id.ll_flip).performClick();
        assertEquals(180f, kite.getRotationY(), 0.01f);
        // Each flip adds 180 degrees, so a second flip reaches 360, not 0, and the photo's
        // rotation is untouched.
        editor.findViewById(R.id.ll_flip).performClick();
        assertEquals(360f, kite.getRotationY(), 0.01f);
        assertEquals(0f, photo.getRotationY(), 0.01f);

        editor.findViewById(R.id.radiophoto).performClick();
        editor.findViewById(R.id.ll_flip).performClick();
        assertEquals(180f, photo.getRotationY(), 0.01f);
    }

    @Test
    public void backReturnsHome() {
        editor.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneCapturesTheTrimmedPictureAndOpensTheTextScreen() {
        editor.findViewById(R.id.done).performClick();
        // the 2:1 photo fits the frame's width; the transparent bands above and below are cut off
        View frame = editor.findViewById(R.id.main_frame);
        // The 2:1 photo is fitted to the frame's width, so its height is half the width. A blue
        // pixel at (0, 0) shows that no transparent row is left above it.
        assertEquals(frame.getWidth(), AppInfo.editedBitmap.getWidth());
        assertEquals(frame.getWidth() / 2, AppInfo.editedBitmap.getHeight());
        assertEquals(Color.BLUE, AppInfo.editedBitmap.getPixel(0, 0));
        assertEquals(NewTextActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trimTransparentCropsToTheOpaqueBoundsOrGivesNull() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // An all-transparent bitmap has no visible bounds, so trimTransparent returns null.
        assertNull(editor.trimTransparent(bitmap));
        bitmap.setPixel(3, 2, Color.RED);
        // A half-transparent pixel counts as content. The bounds run from x 3 to 7 and y 2 to 5,
        // giving 5 by 4, and the red pixel at (3, 2) becomes the new (0, 0).
        bitmap.setPixel(7, 5, 0x80FF0000);
        Bitmap trimmed = editor.trimTransparent(bitmap);
        assertEquals(5, trimmed.getWidth());
        assertEquals(4, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
    }
}
