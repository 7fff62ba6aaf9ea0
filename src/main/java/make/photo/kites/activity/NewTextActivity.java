/*
 * Lets the user type texts over the edited picture, style the one added last and save the result.
 * Each add creates a new TextView inside textFrame with its own drag listener, and textView always
 * points to the newest one. Font, colour and pattern taps from StyleClickListener therefore change
 * only that text. Saving renders the whole frame, photo and texts together, to a PNG in the folder
 * named by SavedImages, then opens the saved-photos screen.
 */
package make.photo.kites.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import make.photo.kites.R;
import make.photo.kites.d.ColorAdapter;
import make.photo.kites.d.FontAdapter;
import make.photo.kites.d.PatternAdapter;
import make.photo.kites.touchall.TouchMoveListener;
import make.photo.kites.util.AppInfo;
import make.photo.kites.utils.SavedImages;
import make.photo.kites.view.HorizontalListView;

/**
 * Text screen: puts a draggable, styled text on AppInfo.editedBitmap and saves the picture into
 * the app's folder.
 */
public class NewTextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are asset paths for Typeface.createFromAsset, and a tap's position in fontList indexes
     * this array.
     */
    String[] fonts = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif-Bold.ttf", "fonts/DejaVuSansMono.ttf"};
    /**
     * These are ARGB colours with alpha in the top byte. Index 0, opaque white, is the colour
     * every new text starts with.
     */
    int[] colors = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFFC107, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    /**
     * A pattern becomes a tiling shader that fills the glyphs instead of a flat colour.
     */
    int[] patterns = {R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3};

    FrameLayout textFrame;
    EditText textInput;
    /**
     * Holds the most recently added text, or null before the first add. Only this view is
     * restyled.
     */
    TextView textView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_text);
        textFrame = (FrameLayout) findViewById(R.id.text_frame);
        textInput = (EditText) findViewById(R.id.text_input);
        ((ImageView) findViewById(R.id.text_image)).setImageBitmap(AppInfo.editedBitmap);
        findViewById(R.id.add_text).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        StyleClickListener styleClickListener = new StyleClickListener();
        HorizontalListView fontList = (HorizontalListView) findViewById(R.id.font_list);
        fontList.setAdapter(new FontAdapter(this, fonts));
        fontList.setOnItemClickListener(styleClickListener);
        GridView colorGrid = (GridView) findViewById(R.id.color_grid);
        colorGrid.setAdapter(new ColorAdapter(this, colors));
        colorGrid.setOnItemClickListener(styleClickListener);
        GridView patternGrid = (GridView) findViewById(R.id.pattern_grid);
        patternGrid.setAdapter(new PatternAdapter(this, patterns));
        patternGrid.setOnItemClickListener(styleClickListener);
    }

    /**
     * A tap on a font, colour or pattern styles the text added last.
     */
    class StyleClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Before any text exists, taps on the style lists do nothing.
            if (textView == null) {
                return;
            }
            if (parent.getId() == R.id.font_list) {
                textView.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));
            } else if (parent.getId() == R.id.color_grid) {
                // A shader on the paint takes precedence over the text colour, so it is cleared
                // first; otherwise a chosen colour would stay hidden behind the pattern.
                textView.getPaint().setShader(null);
                textView.setTextColor(colors[position]);
            } else {
                // The pattern resource is decoded again on every tap. REPEAT in both directions
                // tiles it across text larger than the image.
                Bitmap pattern = BitmapFactory.decodeResource(getResources(), patterns[position]);
                textView.getPaint().setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                // Changing the paint directly does not redraw the view, unlike setTextColor, so
                // the redraw is requested here.
                textView.invalidate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_text) {
            // The input is trimmed so that text made only of spaces is rejected like empty input.
            String text = textInput.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please enter a text", Toast.LENGTH_SHORT).show();
                return;
            }
            textView = new TextView(this);
            textView.setText(text);
            // setTextSize(float) takes scaled pixels (sp).
            textView.setTextSize(32);
            textView.setTextColor(colors[0]);
            // TouchMoveListener keeps its drag state in fields, so each text view gets its own
            // instance.
            textView.setOnTouchListener(new TouchMoveListener());
            textFrame.addView(textView);
            textInput.setText("");
        } else {
            saveImage();
        }
    }

    private void saveImage() {
        // The snapshot has the frame's current size, and draw() renders its children too. The
        // photo and every text, with its drag offset, land in the picture as shown.
        Bitmap bitmap = Bitmap.createBitmap(textFrame.getWidth(), textFrame.getHeight(), Bitmap.Config.ARGB_8888);
        textFrame.draw(new Canvas(bitmap));
        File folder = new File("/mnt/sdcard/" + SavedImages.folderName);
        folder.mkdirs();
        // The name is the current time in milliseconds, so names grow with each save and sort by
        // age.
        try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the screen stays open and the user can try again.
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Image saved", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, SavedPhotoActivity.class));
    }
}
