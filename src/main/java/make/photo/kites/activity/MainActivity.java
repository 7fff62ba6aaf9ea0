/*
 * Runs the home screen. The Start button opens the system image picker with request code 1.
 * onActivityResult decodes the chosen image into AppInfo.selectedBitmap, where the editor reads
 * it, and then opens EiditActivity. The other button opens the saved-photos screen directly.
 */
package make.photo.kites.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import make.photo.kites.R;
import make.photo.kites.util.AppInfo;

/**
 * Home screen: "Start" picks a photo and opens the editor with it, "My Photos" opens the saved
 * photos.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Both buttons share this listener, and onClick tells them apart by view id, so any id
        // other than start counts as My Photos.
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.my_photos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start) {
            // onActivityResult checks for request code 1 before it accepts the picked image.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } else {
            startActivity(new Intent(this, SavedPhotoActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no photo, stays on this screen.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Try-with-resources closes the stream. decodeStream gives null for data it can't decode,
        // and the check below catches that.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            AppInfo.selectedBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The editor opens only when a bitmap was decoded, so a failed decode leaves the user on
        // this screen.
        if (AppInfo.selectedBitmap != null) {
            startActivity(new Intent(this, EiditActivity.class));
        }
    }
}
