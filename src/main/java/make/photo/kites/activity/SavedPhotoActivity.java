/*
 * A gallery of saved images. It fills the shared list SavedImages.imagePaths from a folder on
 * external storage, sorts it in descending order and shows it in a grid through GalleryAdapter.
 * Tapping an item opens it in a full-screen dialog through a FileProvider URI. Read access is
 * asked for at runtime, and the permission result handler reloads the list and refreshes the grid.
 * Going back starts MainActivity in a cleared task, after the shared interstitial ad when one is
 * ready.
 */
package make.photo.kites.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.Collections;

import make.photo.kites.R;
import make.photo.kites.app.App;
import make.photo.kites.c.GalleryAdapter;
import make.photo.kites.utils.SavedImages;

public class SavedPhotoActivity extends AppCompatActivity {
    /**
     * Built once in onCreate over SavedImages.imagePaths, and refreshed with notifyDataSetChanged
     * when the permission result refills that list.
     */
    GalleryAdapter adapter;

    private GridView creationGrid;
    private ImageView backButton, emptyImage;


    private void loadImages() {
        // Cleared first, so reloading does not add the same paths a second time.
        SavedImages.imagePaths.clear();
        SavedImages.collectImages(new File("/mnt/sdcard/" + SavedImages.folderName + "/"));



    }

    /**
     * Below API 23 the permission is granted at install, so images load at once. Otherwise a
     * denied permission is requested with code 5, which onRequestPermissionsResult matches.
     */
    private void checkStoragePermission() {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
        } else if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, 5);
            }
        }
    }

    /**
     * Ad-gated like the editor's Save: an ad is shown if ready, otherwise MainActivity opens at
     * once. Dismissal repeats the navigation.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {

        if (App.interstitialAd.isAdLoaded()) {
            App.interstitialAd.show();
        } else {
            App.interstitialAd.loadAd();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Starts MainActivity as the only activity in a fresh task, so going back from it does
            // not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }


        App.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                App.interstitialAd.loadAd();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("adsEroor", String.valueOf(adError));

            }

            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        this.emptyImage = (ImageView) findViewById(R.id.novideoimg);
        this.creationGrid = (GridView) findViewById(R.id.lv_my_creation);
        checkStoragePermission();

        // When a request has just been made, loadImages has not run, so this check sees whatever
        // the shared list already held. The result handler corrects the visibility later.
        if (SavedImages.imagePaths.size() > 0) {
            this.emptyImage.setVisibility(View.GONE);
            this.creationGrid.setVisibility(View.VISIBLE);
        } else {
            this.emptyImage.setVisibility(View.VISIBLE);
            this.creationGrid.setVisibility(View.GONE);
        }




        // Sorting and then reversing gives descending string order, not numeric order.
        // "img_10.jpg" sorts before "img_2.jpg" because '1' < '2', so after the reverse
        // "img_2.jpg" comes first.
        Collections.sort(SavedImages.imagePaths);
        Collections.reverse(SavedImages.imagePaths);
        this.adapter = new GalleryAdapter(this, SavedImages.imagePaths);
        Log.d("arryliss", String.valueOf(SavedImages.imagePaths));
        this.creationGrid.setAdapter(this.adapter);
        this.creationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the sorted list, which is the list the adapter was given.
                File file = new File(SavedImages.imagePaths.get(position));

                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(SavedPhotoActivity.this, "make.photo.kites.provider", file);

                // Each tap builds a new full-screen dialog sized to the display, which closes on a
                // touch outside it.
                Dialog dialog = new Dialog(SavedPhotoActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                SavedPhotoActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_screen_view);
                // The dialog window is sized to the full display in pixels.
                dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
                dialog.setCanceledOnTouchOutside(true);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_image);
                imageView.setImageURI(uri);
                dialog.show();
            }
        });
        this.backButton = (ImageView) findViewById(R.id.Iv_back_creation);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedPhotoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // While the permission is denied but may still be asked for, it is requested again on
        // each refusal.
        if (requestCode == 5) {
            // Only one permission is requested with code 5, so grantResults[0] is its result. On a
            // grant, the list gets the same load, sort and visibility steps as onCreate.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
                Collections.sort(SavedImages.imagePaths);
                Collections.reverse(SavedImages.imagePaths);
                this.emptyImage.setVisibility(SavedImages.imagePaths.size() > 0 ? View.GONE : View.VISIBLE);
                this.creationGrid.setVisibility(SavedImages.imagePaths.size() > 0 ? View.VISIBLE : View.GONE);
                this.adapter.notifyDataSetChanged();
            } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    && shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
