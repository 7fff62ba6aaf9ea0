/*
 * An erasing screen that loads the shared bitmap EiditActivity.baseBitmap once the main layout has
 * been measured and fits it to that layout. It stacks two EraserView instances: a green-tinted
 * copy underneath and the editable copy on top. Toolbar clicks put the editor into a numbered
 * mode, highlight the chosen tool and show its seek-bar panel. They also decide whether touches go
 * to the editor or to a MultiTouchListener on the layout. Saving writes the editor's final bitmap
 * back to EiditActivity.baseBitmap and finishes, and both Save and Auto first pass through the
 * app-wide interstitial ad.
 */
package make.photo.kites.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import make.photo.kites.R;
import make.photo.kites.app.App;
import make.photo.kites.touchall.MultiTouchListener;
import make.photo.kites.utils.EraserView;
import make.photo.kites.utils.ImageUtils;

public class RemoveActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout autoButton;
    private ImageView backButton;
    private LinearLayout offsetSeekLayout;
    private LinearLayout thresholdSeekLayout;
    private SeekBar offsetSeekBar;
    private SeekBar autoOffsetSeekBar;
    /**
     * Assigned only in loadImage, which runs after the first layout pass, as are overlayView and
     * the seek-bar start values. Every click handler and seek listener that reads it relies on
     * that pass having happened.
     */
    public EraserView editView;
    /**
     * Sits under editView in mainLayout and is shown only in Restore. It never takes touches,
     * since loadImage disables them and nothing re-enables them.
     */
    private EraserView overlayView;

    private RelativeLayout mainLayout;
    public LinearLayout manualButton;
    private ImageView redoButton;
    private SeekBar radiusSeekBar;
    public LinearLayout restoreButton;
    private ImageView saveButton;
    private SeekBar thresholdSeekBar;
    private ImageView undoButton;
    public LinearLayout zoomButton;

    private ImageView restoreIcon;
    private TextView restoreText;
    private ImageView zoomIcon;
    private TextView zoomText;
    private ImageView autoIcon;
    private TextView autoText;
    private ImageView manualIcon;
    private TextView manualText;
    private FrameLayout bottomLayer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase);
        initViews();
    }

    /**
     * Posted to mainLayout so that it runs after the layout has been measured.
     * mainLayout.getWidth() and getHeight() are then real sizes for loadImage to resize the bitmap
     * to, not zero.
     */
    class LayoutReadyRunnable implements Runnable {
        @Override
        public void run() {
            RemoveActivity.this.loadImage( EiditActivity.baseBitmap);
        }
    }

    /**
     * One instance serves both offset bars (manual/restore and auto), so either bar writes the
     * same editor offset.
     */
    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is shifted by 300, so progress 300 means offset 0, progress 0 means -300
            // and progress 450 means +150. The click handlers apply the inverse, getOffset() +
            // 300, when they sync a bar.
            RemoveActivity.this.editView.setOffset(progress - 300);
            RemoveActivity.this.editView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Maps the bar to the brush radius with a floor of 10. Progress 0 gives radius 10, and the
     * starting progress of 18 set in loadImage gives 28.
     */
    class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            RemoveActivity.this.editView.setRadius(progress + 10);
            RemoveActivity.this.editView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Maps the bar to the editor threshold as progress + 10, so the start value of 20 gives 30.
     * Unlike the other two listeners it does not invalidate, so the new value shows only on the
     * editor's next redraw.
     */
    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            RemoveActivity.this.editView.setThreshold(seekBar.getProgress() + 10);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Binds the toolbar and panels and routes all toolbar clicks to onClick. The layout-ready
     * runnable only runs after this method returns, so the seek listeners are already attached
     * when loadImage sets the start progress. That lets those setProgress calls push the start
     * radius and threshold into the editor.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomButton.setOnClickListener(this);
        this.restoreButton = (LinearLayout) findViewById(R.id.iv_Restore);
        this.restoreButton.setOnClickListener(this);
        this.autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoButton.setOnClickListener(this);
        this.manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.iv_Redo);
        this.redoButton.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.iv_Undo);
        this.undoButton.setOnClickListener(this);
        this.offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        OffsetSeekListener offsetSeekListener = new OffsetSeekListener();
        this.autoOffsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        // Deferred until after layout. Calling loadImage directly here would see a zero-sized
        // mainLayout.
        this.mainLayout.post(new LayoutReadyRunnable());
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener());
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());
        this.restoreIcon = (ImageView) findViewById(R.id.image_restore);
        this.restoreText = (TextView) findViewById(R.id.ttrestore);
        this.zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        this.zoomText = (TextView) findViewById(R.id.ttzoom);
        this.autoIcon = (ImageView) findViewById(R.id.image_auto);
        this.autoText = (TextView) findViewById(R.id.ttauto);
        this.manualIcon = (ImageView) findViewById(R.id.image_manual);
        this.manualText = (TextView) findViewById(R.id.tt_manual);
        this.bottomLayer = (FrameLayout) findViewById(R.id.bootmlayer);
        resetIconColors();
    }

    /**
     * Paints all four tool icons and labels white. Each tool click calls this before tinting its
     * own icon with custom_main, so only one tool stays highlighted.
     */
    private void resetIconColors() {
        this.manualIcon.setColorFilter(getResources().getColor(R.color.white));
        this.manualText.setTextColor(getResources().getColor(R.color.white));
        this.autoIcon.setColorFilter(getResources().getColor(R.color.white));
        this.autoText.setTextColor(getResources().getColor(R.color.white));
        this.restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        this.restoreText.setTextColor(getResources().getColor(R.color.white));
        this.zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        this.zoomText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Both panels are hidden before a tool shows its own, so at most one panel is visible at a
     * time.
     */
    private void hideSeekLayouts() {
        this.offsetSeekLayout.setVisibility(View.GONE);
        this.thresholdSeekLayout.setVisibility(View.GONE);
    }

    // Copy of the bitmap with a translucent green tint, shown behind the editor in restore mode
    public Bitmap createOverlay(Bitmap bitmap) {
        // The result has the same size and config as the source. The source is drawn first, then
        // the whole canvas is filled with green at alpha 90 of 255, about 35% coverage over every
        // pixel.
        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(90);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawPaint(paint);
        return overlay;
    }

    /**
     * Creates fresh editor and overlay views on each call, so any earlier views and their state
     * are replaced.
     */
    public void loadImage(Bitmap bitmap) {
        this.editView = new EraserView(this);
        this.overlayView = new EraserView(this);
        // The resized bitmap is given to both views, so the overlay and editor have identical
        // dimensions and line up.
        bitmap = ImageUtils.resizeBitmap(bitmap, this.mainLayout.getWidth(), this.mainLayout.getHeight());
        this.editView.setImageBitmap(bitmap);
        this.overlayView.setImageBitmap(createOverlay(bitmap));
        // The editor starts in the same state Zoom sets: touches off and mode 0.
        this.editView.setTouchEnabled(false);
        this.editView.setMODE(0);
        this.editView.invalidate();
        // These calls run the attached seek listeners, which is how the editor gets its start
        // radius (28) and threshold (30).
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Takes the parent's current measured size and, at the later setLayoutParams call, pins it
        // as fixed dimensions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        // Clears any earlier views and undoes scaling left from zooming before the new pair is
        // added.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        // Added first, so the overlay is drawn beneath the editor.
        this.mainLayout.addView(this.overlayView);
        this.mainLayout.addView(this.editView);
        relativeLayout.setLayoutParams(layoutParams);
        this.overlayView.setMODE(5);
        this.overlayView.setTouchEnabled(false);
        this.editView.invalidate();
        // Kept hidden until the Restore tool makes it visible.
        this.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Built on every click: a 500 ms upward slide from 200 px below, which the tool handlers
        // play on the bottom layer. With fill-after set, the layer stays in its end position.
        final TranslateAnimation slideUpAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        int id = view.getId();
        // Every id except Save is handled in the switch, and each case returns. Only a Save click
        // reaches the ad-gated save at the end.
        if (id != R.id.iv_save) {
            switch (id) {
                case R.id.iv_Auto:


                    // If an ad is ready it is shown, and the Auto setup waits for the dismissal
                    // callback set below. Otherwise the next ad starts loading and Auto is applied
                    // at once.
                    if (App.interstitialAd.isAdLoaded()) {
                        App.interstitialAd.show();
                    } else {
                        App.interstitialAd.loadAd();
                        resetIconColors();
                        hideSeekLayouts();
                        this.autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                        this.autoText.setTextColor(getResources().getColor(R.color.custom_main));
                        this.overlayView.setVisibility(View.GONE);
                        // Syncs the auto offset bar with the editor through the inverse of the
                        // listener's shift. An offset of -50 sets progress 250, and the listener
                        // then writes -50 straight back.
                        this.autoOffsetSeekBar.setProgress(this.editView.getOffset() + 300);
                        this.thresholdSeekLayout.setVisibility(View.VISIBLE);
                        slideUpAnimation.setDuration(500);
                        slideUpAnimation.setFillAfter(true);
                        this.bottomLayer.startAnimation(slideUpAnimation);
                        this.editView.setTouchEnabled(true);
                        // Removes any MultiTouchListener that Zoom left on the layout, so drags
                        // reach the editor instead of moving the layout.
                        this.mainLayout.setOnTouchListener(null);
                        this.editView.setMODE(2);
                        this.editView.invalidate();
                    }

                    // Replaces whatever listener the shared ad held before. Dismissal can arrive
                    // only after this handler returns, so this listener is the one that receives
                    // it.
                    App.interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {


                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Starts loading the next ad, then applies the same Auto setup as the
                            // no-ad path.
                            App.interstitialAd.loadAd();
                            resetIconColors();
                            hideSeekLayouts();
                            RemoveActivity.this.autoIcon.setColorFilter(RemoveActivity.this.getResources().getColor(R.color.custom_main));
                            RemoveActivity.this.autoText.setTextColor(RemoveActivity.this.getResources().getColor(R.color.custom_main));
                            RemoveActivity.this.overlayView.setVisibility(View.GONE);
                            RemoveActivity.this.autoOffsetSeekBar.setProgress(RemoveActivity.this.editView.getOffset() + 300);
                            RemoveActivity.this.thresholdSeekLayout.setVisibility(View.VISIBLE);
                            slideUpAnimation.setDuration(500);
                            slideUpAnimation.setFillAfter(true);
                            RemoveActivity.this.bottomLayer.startAnimation(slideUpAnimation);
                            RemoveActivity.this.editView.setTouchEnabled(true);
                            RemoveActivity.this.mainLayout.setOnTouchListener(null);
                            RemoveActivity.this.editView.setMODE(2);
                            RemoveActivity.this.editView.invalidate();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Errors are only logged. The Auto setup is not applied from this
                            // callback.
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

                    return;
                // Leaves without writing the editor's bitmap back, so EiditActivity.baseBitmap
                // keeps what it held before.
                case R.id.iv_Back:
                    resetIconColors();
                    hideSeekLayouts();
                    this.overlayView.setVisibility(View.GONE);
                    onBackPressed();
                    finish();
                    return;
                case R.id.iv_Manual:


                    resetIconColors();
                    hideSeekLayouts();
                    this.manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    this.manualText.setTextColor(getResources().getColor(R.color.custom_main));
                    this.overlayView.setVisibility(View.GONE);
                    // Syncs the shared offset bar with the current editor offset before the panel
                    // is shown.
                    this.offsetSeekBar.setProgress(this.editView.getOffset() + 300);
                    this.editView.setTouchEnabled(true);
                    this.mainLayout.setOnTouchListener(null);
                    this.editView.setMODE(1);
                    this.editView.invalidate();
                    this.offsetSeekLayout.setVisibility(View.VISIBLE);
                    slideUpAnimation.setDuration(500);
                    slideUpAnimation.setFillAfter(true);
                    this.bottomLayer.startAnimation(slideUpAnimation);

                    return;
                case R.id.iv_Redo:
                    // Shows a modal, non-cancelable spinner while the redo is posted to the UI
                    // thread.
                    final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                    redoDialog.setCancelable(false);
                    new Thread(new Runnable() {

                        class RedoRunnable implements Runnable {
                            @Override
                            public void run() {
                                RemoveActivity.this.editView.redo();
                            }
                        }

                        @Override
                        public void run() {
                            try {
                                RemoveActivity.this.runOnUiThread(new RedoRunnable());
                                // Keeps the spinner up for roughly 500 ms after the redo is
                                // posted, whatever the redo itself takes.
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            redoDialog.dismiss();
                        }
                    }).start();

                    return;
                // Restore is the only tool that shows the tinted overlay beneath the editor. Its
                // offset panel is the same one Manual uses.
                case R.id.iv_Restore:
                    resetIconColors();
                    hideSeekLayouts();
                    this.restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    this.restoreText.setTextColor(getResources().getColor(R.color.custom_main));
                    this.overlayView.setVisibility(View.VISIBLE);
                    this.offsetSeekBar.setProgress(this.editView.getOffset() + 300);
                    this.offsetSeekLayout.setVisibility(View.VISIBLE);
                    slideUpAnimation.setDuration(500);
                    slideUpAnimation.setFillAfter(true);
                    this.bottomLayer.startAnimation(slideUpAnimation);
                    this.editView.setTouchEnabled(true);
                    this.mainLayout.setOnTouchListener(null);
                    this.editView.setMODE(4);
                    this.editView.invalidate();
                    return;
                case R.id.iv_Undo:
                    // Same spinner-and-delay pattern as Redo, around editView.undo().
                    final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                    undoDialog.setCancelable(false);
                    new Thread(new Runnable() {

                        class UndoRunnable implements Runnable {
                            @Override
                            public void run() {
                                RemoveActivity.this.editView.undo();
                            }
                        }

                        @Override
                        public void run() {
                            try {
                                RemoveActivity.this.runOnUiThread(new UndoRunnable());
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            undoDialog.dismiss();
                        }
                    }).start();
                    return;
                // Zoom turns editor touches off and hands gestures to a MultiTouchListener on
                // mainLayout. It shows no seek panel and plays no slide.
                case R.id.iv_Zoom:
                    resetIconColors();
                    hideSeekLayouts();
                    this.zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    this.zoomText.setTextColor(getResources().getColor(R.color.custom_main));
                    this.overlayView.setVisibility(View.GONE);
                    this.editView.setTouchEnabled(false);
                    this.mainLayout.setOnTouchListener(new MultiTouchListener());
                    this.editView.setMODE(0);
                    this.editView.invalidate();
                    return;
                default:
                    return;
            }
        }



        // Save is gated like Auto. With an ad ready, the save waits for dismissal; otherwise it
        // runs at once.
        if (App.interstitialAd.isAdLoaded()) {
            App.interstitialAd.show();
        } else {
            App.interstitialAd.loadAd();
            resetIconColors();
            hideSeekLayouts();
            // Hands the edited result back through the shared static field before this screen
            // finishes.
            EiditActivity.baseBitmap = this.editView.getFinalBitmap();

            this.overlayView.setVisibility(View.GONE);
            finish();
        }


        // Replaces the ad's listener again, this time so that dismissal completes the save.
        App.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                App.interstitialAd.loadAd();

                resetIconColors();
                hideSeekLayouts();
                // Stores the editor's final bitmap exactly as the no-ad path does, then finishes.
                EiditActivity.baseBitmap = RemoveActivity.this.editView.getFinalBitmap();
                RemoveActivity.this.overlayView.setVisibility(View.GONE);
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
}
