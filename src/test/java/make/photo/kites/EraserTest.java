/*
 * Tests for the eraser screen, RemoveActivity, opened the way the editor opens it: the eraser
 * button's start-for-result intent is captured and used to build the activity. The photo's three
 * column bands, scaled by 3.2 to 320x320, cover x 0 to 160 (red), 160 to 240 (near red) and 240 to
 * 320 (blue). Helpers send touch paths to editView, read pixels from its working bitmap, click
 * buttons and set seek bars. clickAndWait polls while the undo and redo progress dialog is
 * showing.
 */
package make.photo.kites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import make.photo.kites.activity.EiditActivity;
import make.photo.kites.activity.RemoveActivity;
import make.photo.kites.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    /**
     * Against EraserView's field default threshold of 30, NEAR_RED's red difference of 31 keeps it
     * apart from RED.
     */
    static final int RED = Color.RED, NEAR_RED = 0xFFE00000, BLUE = Color.BLUE;
    EiditActivity editor;
    Intent eraserIntent;
    RemoveActivity eraser;

    /** A 100x100 photo: red, near red (31 below in red) and blue columns; the eraser fits it to 320x320. */
    @Before
    public void openEraserFromTheEditor() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, x < 50 ? RED : x < 75 ? NEAR_RED : BLUE);
            }
        }
        AppInfo.selectedBitmap = photo;
        editor = Robolectric.buildActivity(EiditActivity.class).setup().get();
        editor.findViewById(R.id.eraser).performClick();
        // The intent is kept so a later test can open the eraser a second time and hand a result
        // back to the editor.
        eraserIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        eraser = Robolectric.buildActivity(RemoveActivity.class, eraserIntent).setup().get();
        // Idling runs work the activity posted to the main thread before the picture's size is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(320, eraser.editView.getFinalBitmap().getWidth());
    }

    void touch(float... points) {
        for (int i = 0; i < points.length; i += 2) {
            // The first point is the touch-down and later ones are moves. The closing up at (0, 0)
            // only ends the gesture, since EraserView draws nothing on up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            eraser.editView.dispatchTouchEvent(MotionEvent.obtain(0, i, action, points[i], points[i + 1], 0));
        }
        eraser.editView.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    int pixel(int x, int y) {
        return eraser.editView.getFinalBitmap().getPixel(x, y);
    }

    void click(int id) {
        eraser.findViewById(id).performClick();
    }

    void setBar(int id, int progress) {
        ((SeekBar) eraser.findViewById(id)).setProgress(progress);
    }

    /** Undo and redo run through a progress dialog and a thread: wait until it is dismissed. */
    void clickAndWait(int id) throws InterruptedException {
        click(id);
        // Waits at most 100 rounds of 20 ms, about 2 seconds, idling the main looper each round so
        // a dismissal posted from the worker can run.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void manualErasesUnderTheBrushAlongThePathWithItsRadiusAndOffset() {
        click(R.id.iv_Manual);
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.lay_offset_seek).getVisibility());
        // A horizontal stroke at y 100 from x 60 to 120, inside the red band.
        touch(60, 100, 120, 100);
        assertEquals(0, pixel(60, 100));
        assertEquals(0, pixel(90, 120));
        // Erased at y 124 but still red at y 130, which bounds the brush's lower reach. Pixel (20,
        // 100), left of the stroke, is untouched.
        assertEquals(0, pixel(120, 124));
        assertEquals(RED, pixel(90, 130));
        assertEquals(RED, pixel(20, 100));

        setBar(R.id.radius_seekbar, 40);
        touch(60, 250);
        // After the radius bar is raised, a single tap clears (60, 295), 45 px below the touch.
        assertEquals(0, pixel(60, 295));

        setBar(R.id.offset_seekbar, 400);
        touch(200, 100);
        // With a large offset, the touched pixel keeps its near-red colour while (200, 200), 100
        // px lower, is cleared.
        assertEquals(NEAR_RED, pixel(200, 100));
        assertEquals(0, pixel(200, 200));
    }

    @Test
    public void autoErasesTheJoinedAreaWithinTheThresholdAndUndoRedoStepThroughIt() throws Exception {
        click(R.id.iv_Auto);
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.lay_threshold_seek).getVisibility());
        // Tapping at x 200 starts the fill in the near-red band. It spreads up the whole band to
        // (200, 10) but stops at red on the left and blue on the right.
        touch(200, 100);
        assertEquals(0, pixel(200, 100));
        assertEquals(0, pixel(200, 10));
        assertEquals(RED, pixel(60, 100));
        assertEquals(BLUE, pixel(300, 100));

        clickAndWait(R.id.iv_Undo);
        // Undo brings back the bitmap from before the fill and redo reapplies the fill. The final
        // undo restores the picture before the threshold is raised.
        assertEquals(NEAR_RED, pixel(200, 100));
        clickAndWait(R.id.iv_Redo);
        assertEquals(0, pixel(200, 100));
        clickAndWait(R.id.iv_Undo);

        setBar(R.id.threshold_seekbar, 30);
        // With the higher threshold, red counts as similar to the near-red seed, so the fill
        // covers both bands while blue stays.
        touch(200, 100);
        assertEquals(0, pixel(200, 100));
        assertEquals(0, pixel(60, 100));
        assertEquals(BLUE, pixel(300, 100));
    }

    @Test
    public void restorePaintsTheOriginalBackUnderTheBrushOverTheTintedCopy() {
        click(R.id.iv_Manual);
        touch(60, 100, 120, 100);
        View tinted = ((ViewGroup) eraser.findViewById(R.id.main_rel)).getChildAt(0);
        // Child 0 of main_rel, the tinted copy, is hidden while erasing and shown in restore mode.
        assertEquals(View.GONE, tinted.getVisibility());
        click(R.id.iv_Restore);
        assertEquals(View.VISIBLE, tinted.getVisibility());
        touch(60, 100);
        // Restore paints the original red back at the tap, but (120, 100), 60 px away, stays
        // erased.
        assertEquals(RED, pixel(60, 100));
        assertEquals(0, pixel(120, 100));
    }

    @Test
    public void zoomPinchScalesThePictureAndTheBrushIgnoresTouch() {
        click(R.id.iv_Zoom);
        // In zoom mode the brush ignores touches, so (60, 100) stays red.
        touch(60, 100);
        assertEquals(RED, pixel(60, 100));
        View picture = eraser.findViewById(R.id.main_rel);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[1].x = 200;
        // Two pointers go down 100 px apart, the second with pointer index 1 in the action, then
        // move to 200 px apart. The scale goes from 1 to 1 × 200 / 100 = 2 on both axes.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[0].x = 50;
        at[1].x = 250;
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, picture.getScaleX(), 0.01f);
        assertEquals(2f, picture.getScaleY(), 0.01f);
    }

    @Test
    public void saveHandsTheErasedPictureToTheEditorAndBackDiscardsIt() {
        Bitmap before = EiditActivity.baseBitmap;
        click(R.id.iv_Manual);
        touch(60, 100);
        // Back finishes the screen without replacing EiditActivity.baseBitmap.
        click(R.id.iv_Back);
        assertTrue(eraser.isFinishing());
        assertSame(before, EiditActivity.baseBitmap);

        eraser = Robolectric.buildActivity(RemoveActivity.class, eraserIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.iv_Manual);
        touch(60, 100);
        // Save writes the erased picture into EiditActivity.baseBitmap before finishing, so pixel
        // (60, 100) is transparent there.
        click(R.id.iv_save);
        assertTrue(eraser.isFinishing());
        assertEquals(0, EiditActivity.baseBitmap.getPixel(60, 100));
        // Even with result code 0, the editor's result handling must put baseBitmap on the photo
        // view.
        shadowOf(editor).receiveResult(eraserIntent, 0, null);
        ImageView photo = editor.findViewById(R.id.main_image);
        assertSame(EiditActivity.baseBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }
}
