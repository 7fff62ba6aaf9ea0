/*
 * Robolectric tests of the text screen. Before each test a 120x80 green bitmap is placed in
 * AppInfo.editedBitmap, and then the screen is built from it. Typing into text_input and clicking
 * add_text appends a TextView to text_frame after the picture. Item clicks on the font, pattern
 * and colour lists restyle the last text, and save writes an image under /mnt/sdcard and opens the
 * saved photos.
 */
package make.photo.kites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import make.photo.kites.activity.NewTextActivity;
import make.photo.kites.activity.SavedPhotoActivity;
import make.photo.kites.util.AppInfo;
import make.photo.kites.utils.SavedImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    NewTextActivity screen;
    ViewGroup picture;

    @Before
    public void openTheTextScreen() {
        // This is set before buildActivity because the screen takes its picture from here during
        // setup, and the saved file's 120x80 size comes from it.
        AppInfo.editedBitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        AppInfo.editedBitmap.eraseColor(Color.GREEN);
        screen = Robolectric.buildActivity(NewTextActivity.class).setup().get();
        picture = screen.findViewById(R.id.text_frame);
    }

    TextView addText(String text) {
        ((EditText) screen.findViewById(R.id.text_input)).setText(text);
        screen.findViewById(R.id.add_text).performClick();
        // the picture itself is the first child; each added text comes after it
        return picture.getChildCount() > 1 ? (TextView) picture.getChildAt(picture.getChildCount() - 1) : null;
    }

    /**
     * performItemClick passes a null view and uses the position as the id, so the screen's
     * listener must rely on the position alone.
     */
    void tap(int listId, int position) {
        ((AdapterView<?>) screen.findViewById(listId)).performItemClick(null, position, position);
    }

    @Test
    public void anEmptyInputAddsNothingAndATypedTextGoesOnThePicture() {
        // Two spaces count as empty, so the input is trimmed before the check, and no child is
        // appended.
        assertNull(addText("  "));
        assertEquals("Please enter a text", ShadowToast.getTextOfLatestToast());
        assertEquals("Kites", addText("Kites").getText().toString());
        // Two children means the picture plus one text, which shows the blank attempt added none.
        assertEquals(2, picture.getChildCount());
    }

    @Test
    public void fontColourAndPatternTapsStyleTheText() {
        TextView text = addText("Kites");
        Typeface before = text.getTypeface();
        tap(R.id.font_list, 1);
        assertNotSame(before, text.getTypeface());
        tap(R.id.pattern_grid, 0);
        // A pattern tap puts a BitmapShader on the text's paint.
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        tap(R.id.color_grid, 2);
        // A colour tap clears the shader, so a pattern and a colour never apply together, and
        // position 2 gives 0xFFE53935.
        assertNull(text.getPaint().getShader());
        assertEquals(0xFFE53935, text.getCurrentTextColor());
    }

    @Test
    public void saveWritesThePictureIntoTheSavedPhotosFolderAndOpensIt() {
        addText("Kites");
        File folder = new File("/mnt/sdcard/" + SavedImages.folderName);
        // Names already in the folder are recorded so that only the file written by this save is
        // counted; a missing folder counts as empty.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : List.of();
        screen.findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles((dir, name) -> !before.contains(name));
        assertEquals(1, saved.length);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // The file is deleted right after decoding, before the size asserts run.
        saved[0].delete();
        // The written image keeps the edited bitmap's 120x80 size.
        assertEquals(120, written.getWidth());
        assertEquals(80, written.getHeight());
        assertEquals(SavedPhotoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
