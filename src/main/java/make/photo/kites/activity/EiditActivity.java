/*
 * Screen for composing an edited picture: the photo chosen earlier (read from
 * AppInfo.selectedBitmap) is layered with a draggable bike image, a frame image and a
 * semi-transparent overlay, each picked from a horizontal list. onCreate stores the photo in
 * baseBitmap, wires every view through initViews, then fills the overlay and bike lists. onClick
 * toggles the three picker panels so that at most one of them is open, flips the photo or bike
 * layer, and launches the eraser or text screens. Several buttons first show the shared
 * interstitial ad held in App and run their action only once that ad is dismissed. When the user
 * finishes, the whole main frame is rendered to a bitmap, trimmed to its opaque pixels and passed
 * to the text screen through AppInfo.editedBitmap.
 */
package make.photo.kites.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import make.photo.kites.R;
import make.photo.kites.c.OverlayAdapter;
import make.photo.kites.app.App;
import make.photo.kites.model.DrawableItem;
import make.photo.kites.touchall.TouchMoveListener;
import make.photo.kites.util.AppInfo;
import make.photo.kites.view.HorizontalListView;

public class EiditActivity extends AppCompatActivity implements OnClickListener
{
	/**
	 * Size of baseBitmap, taken in onCreate; composeBitmap sizes its canvas from these values, so
	 * they must be set before it runs.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * Public and static, so it outlives this instance and is reachable outside this class;
	 * updateMainImage shows whatever it holds at the time of the call.
	 */
	public static Bitmap baseBitmap;
	private Bitmap resultBitmap;

	/**
	 * Flip toggles: true means the next flip press mirrors that layer, false means the press turns
	 * it back. They start differently, so the first press on the bike layer only resets it unless
	 * the bike radio has just been checked.
	 */
	public boolean mainFlipped = true;
	public boolean bikeFlipped = false;

	/**
	 * Selects which layer the flip button acts on: 0 is the photo, any other value is the bike;
	 * the two radio listeners set it.
	 */
	int flipMode = 0;

	FrameLayout mainFrame;
	ImageView frameImage, mainImage, bikeImage, backButton, closeStickerButton;
	HorizontalListView bikeListView, frameListView, overlayListView;

	LinearLayout bikeButton, textButton, frameButton, doneButton, bikeList, frameList, eraserButton, chooseRadioLayout,

	stickerList, stickerButton;

	ArrayList<DrawableItem> overlays;

	ArrayList<DrawableItem> frames;

	ArrayList<DrawableItem> bikes;
	
	ImageView closeFrameButton;
	ImageView closeBikeButton;

	RadioButton photoRadio, bikeRadio;
	LinearLayout overlayButton, overlayList;
	SeekBar overlaySeekBar;
	ImageView overlayImage, closeOverlayButton;

	/**
	 * Renders the main frame and everything drawn inside it into one bitmap, trimmed to its
	 * non-transparent area, and hands it to NewTextActivity through the static AppInfo field,
	 * because the intent carries no extras. If every pixel is transparent, the handed-over bitmap
	 * is null.
	 */
	@SuppressLint("WrongConstant")
	private void launchTextActivity()
	{
		AppInfo.editedBitmap = captureView(mainFrame);
		Intent intent = new Intent(this, NewTextActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void updateMainImage()
	{
		mainImage.setImageBitmap(baseBitmap);
	}

	/**
	 * Rebuilds the bike list and its adapter from scratch each time it is called; the 15 entries
	 * reuse one resource id for both fields of DrawableItem.
	 */
	private void loadBikes()
	{
		bikes = new ArrayList<DrawableItem>();

		bikes.add(new DrawableItem(R.drawable.sc16, R.drawable.sc16));
		bikes.add(new DrawableItem(R.drawable.sc17, R.drawable.sc17));
		bikes.add(new DrawableItem(R.drawable.sc18, R.drawable.sc18));
		bikes.add(new DrawableItem(R.drawable.sc19, R.drawable.sc19));
		bikes.add(new DrawableItem(R.drawable.sc20, R.drawable.sc20));
		bikes.add(new DrawableItem(R.drawable.sc21, R.drawable.sc21));
		bikes.add(new DrawableItem(R.drawable.sc22, R.drawable.sc22));
		bikes.add(new DrawableItem(R.drawable.sc23, R.drawable.sc23));
		bikes.add(new DrawableItem(R.drawable.sc24, R.drawable.sc24));
		bikes.add(new DrawableItem(R.drawable.sc25, R.drawable.sc25));
		bikes.add(new DrawableItem(R.drawable.sc26, R.drawable.sc26));
		bikes.add(new DrawableItem(R.drawable.sc27, R.drawable.sc27));
		bikes.add(new DrawableItem(R.drawable.sc28, R.drawable.sc28));
		bikes.add(new DrawableItem(R.drawable.sc29, R.drawable.sc29));
		bikes.add(new DrawableItem(R.drawable.sc30, R.drawable.sc30));

		OverlayAdapter adapter = new OverlayAdapter(this, bikes);
		bikeListView.setAdapter(adapter);

		bikeListView.setOnItemClickListener(new BikeClickListener());
	}

	/**
	 * Puts the tapped bike on the bike layer; position indexes straight into bikes, so the list
	 * must match the adapter it was built with.
	 */
	class BikeClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			bikeImage.setImageResource(bikes.get(position).getImageResId());
		}
	}

	/**
	 * Fills the overlay picker with 16 entries. The first entry pairs two different resources,
	 * unlike the rest. No item click listener is attached here; that happens only when the overlay
	 * button is pressed.
	 */
	private void loadOverlays()
	{
		overlays = new ArrayList<DrawableItem>();

		overlays.add(new DrawableItem(R.drawable.none, R.drawable.trans));
		overlays.add(new DrawableItem(R.drawable.over1, R.drawable.over1));
		overlays.add(new DrawableItem(R.drawable.over2, R.drawable.over2));
		overlays.add(new DrawableItem(R.drawable.over3, R.drawable.over3));
		overlays.add(new DrawableItem(R.drawable.over4, R.drawable.over4));
		overlays.add(new DrawableItem(R.drawable.over5, R.drawable.over5));
		overlays.add(new DrawableItem(R.drawable.over6, R.drawable.over6));
		overlays.add(new DrawableItem(R.drawable.over7, R.drawable.over7));
		overlays.add(new DrawableItem(R.drawable.over8, R.drawable.over8));
		overlays.add(new DrawableItem(R.drawable.over9, R.drawable.over9));
		overlays.add(new DrawableItem(R.drawable.over10, R.drawable.over10));
		overlays.add(new DrawableItem(R.drawable.over11, R.drawable.over11));
		overlays.add(new DrawableItem(R.drawable.over12, R.drawable.over12));
		overlays.add(new DrawableItem(R.drawable.over13, R.drawable.over13));
		overlays.add(new DrawableItem(R.drawable.over14, R.drawable.over14));
		overlays.add(new DrawableItem(R.drawable.over15, R.drawable.over15));

		OverlayAdapter adapter = new OverlayAdapter(this, overlays);
		overlayListView.setAdapter(adapter);
	}

	/**
	 * Applies the tapped overlay; its opacity is left to OverlaySeekListener.
	 */
	class OverlayClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			overlayImage.setImageResource(overlays.get(position).getImageResId());
		}
	}

	/**
	 * The view must already be laid out: a width or height of 0 makes createBitmap throw.
	 */
	private Bitmap captureView(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return trimTransparent(bitmap);
	}

	/**
	 * Scaling x by -1 mirrors the bitmap left to right, and createBitmap shifts the result back
	 * into positive coordinates. The output gets the default density, so it is not rescaled when
	 * drawn.
	 */
	private Bitmap mirrorBitmap(Bitmap bitmap)
	{
		Matrix flip = new Matrix();
		flip.preScale(-1f, 1f);
		final Bitmap output  = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), flip, false);
		output.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		return output;
	}

	/**
	 * When the photo radio is checked, only the photo can be dragged, and the flip button acts on
	 * the photo. The flag is reset so that the next flip press mirrors the photo.
	 */
	class PhotoRadioListener implements OnCheckedChangeListener
	{
		public void onCheckedChanged(CompoundButton button, boolean checked)
		{
			if (checked)
			{
				// A fresh touch listener is attached on every switch, and the other layer's
				// listener is removed so that a drag moves only one image.
				mainImage.setOnTouchListener(new TouchMoveListener());
				bikeImage.setOnTouchListener(null);
				mainFlipped = true;
				flipMode = 0;
			}
		}
	}

	/**
	 * Mirror of PhotoRadioListener for the bike layer, setting flipMode to 1.
	 */
	class BikeRadioListener implements OnCheckedChangeListener
	{
		public void onCheckedChanged(CompoundButton button, boolean checked)
		{
			if (checked)
			{
				bikeImage.setOnTouchListener(new TouchMoveListener());
				mainImage.setOnTouchListener(null);
				bikeFlipped = true;
				flipMode = 1;
			}
		}
	}

	/**
	 * Maps seek progress to overlay opacity by dividing by 650: the starting progress of 50 gives
	 * 50 / 650 ≈ 0.077, which is a faint overlay.
	 */
	class OverlaySeekListener implements OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			float alpha = (float) progress / 650;
			overlayImage.setAlpha(alpha);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}
	}

	/**
	 * Must run after setContentView, or every findViewById here returns null. The photo layer is
	 * draggable from the start, before either radio is checked.
	 */
	private void initViews()
	{
		frameImage = (ImageView) findViewById(R.id.frame3);
		mainImage = (ImageView) findViewById(R.id.main_image);
		mainImage.setImageBitmap(AppInfo.selectedBitmap);
		mainImage.setOnTouchListener(new TouchMoveListener());
		bikeImage = (ImageView) findViewById(R.id.frame2);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		bikeList = (LinearLayout) findViewById(R.id.listbike);
		chooseRadioLayout = (LinearLayout) findViewById(R.id.ll_flip);
		bikeListView = (HorizontalListView) findViewById(R.id.bikelist);
		frameList = (LinearLayout) findViewById(R.id.listframe);
		frameListView = (HorizontalListView) findViewById(R.id.framelist);
		eraserButton = (LinearLayout) findViewById(R.id.eraser);
		eraserButton.setOnClickListener(this);
		chooseRadioLayout.setOnClickListener(this);
		bikeButton = (LinearLayout) findViewById(R.id.bike);
		bikeButton.setOnClickListener(this);

		textButton = (LinearLayout) findViewById(R.id.text);
		textButton.setOnClickListener(this);

		frameButton = (LinearLayout) findViewById(R.id.frame);
		frameButton.setOnClickListener(this);

		doneButton = (LinearLayout) findViewById(R.id.done);
		doneButton.setOnClickListener(this);

		closeFrameButton = (ImageView) findViewById(R.id.closeframe);
		closeFrameButton.setOnClickListener(this);

		closeBikeButton = (ImageView) findViewById(R.id.closebike);
		closeBikeButton.setOnClickListener(this);

		stickerButton = (LinearLayout) findViewById(R.id.sticker);

		stickerButton.setOnClickListener(this);

		stickerList = (LinearLayout) findViewById(R.id.liststicker);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		mainFrame.setOnClickListener(this);

		closeStickerButton = (ImageView) findViewById(R.id.closesticker);
		closeStickerButton.setOnClickListener(this);

		photoRadio = (RadioButton) findViewById(R.id.radiophoto);
		bikeRadio = (RadioButton) findViewById(R.id.radiobike);

		overlayButton = (LinearLayout) findViewById(R.id.overlay);
		overlayButton.setOnClickListener(this);

		overlaySeekBar = (SeekBar) findViewById(R.id.overlay_seekbar);
		overlayImage = (ImageView) findViewById(R.id.overlayimage);
		overlayListView = (HorizontalListView) findViewById(R.id.fmoverlay);
		overlayList = (LinearLayout) findViewById(R.id.overlay_list);

		closeOverlayButton = (ImageView) findViewById(R.id.close_overlay);
		closeOverlayButton.setOnClickListener(this);

		photoRadio.setOnCheckedChangeListener(new PhotoRadioListener());
		bikeRadio.setOnCheckedChangeListener(new BikeRadioListener());
	}

	/**
	 * AppInfo.selectedBitmap must be set before this screen opens, since its width is read at
	 * once. initViews runs before the size is read, and the lists are filled last, after their
	 * views have been found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bike);
		baseBitmap = AppInfo.selectedBitmap;
		initViews();

		imageWidth = baseBitmap.getWidth();
		imageHeight = baseBitmap.getHeight();

		// The composed bitmap and its mirror are not shown here; the image view receives
		// baseBitmap itself.
		resultBitmap = composeBitmap();
		mirrorBitmap(resultBitmap);
		updateMainImage();
		loadOverlays();
		loadBikes();
	}

	/**
	 * Builds a canvas at 0.8 × width by 0.7 × height and draws the photo scaled into a 0.9 × width
	 * by 0.9 × height rectangle at the origin. For a 1000×800 photo the canvas is 800×560, the
	 * photo is drawn at 900×720, and the right 100 and bottom 160 pixels fall outside the canvas.
	 */
	private Bitmap composeBitmap()
	{
		System.out.println();

		Bitmap result = Bitmap.createBitmap((int) ((0.8) * imageWidth), (int) ((0.7) * imageHeight),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);

		canvas.drawBitmap(baseBitmap, null, new Rect(0, 0, (int) (0.9 * imageWidth), (int) (0.9 * imageHeight)),
				new Paint());
		return result;
	}

	// Crops the bitmap to the bounds of its non-transparent pixels; null if all are transparent
	public Bitmap trimTransparent(Bitmap source)
	{

		// Bounds start inverted (min at the far edge, max at -1), so the first opaque pixel sets
		// all four and an image with no opaque pixel keeps max below min.
		int minX = source.getWidth();
		int minY = source.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < source.getHeight(); y++)
		{
			for (int x = 0; x < source.getWidth(); x++)
			{
				// Takes the alpha byte of the packed ARGB colour; any value above 0 counts as
				// content, however faint. The loop reads one pixel at a time, so its cost grows
				// with the full pixel count.
				int alpha = (source.getPixel(x, y) >> 24) & 255;
				if (alpha > 0)
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		// Worked case: in a 4×3 bitmap whose only opaque pixels are (1,1) and (2,2), the bounds
		// are x 1..2 and y 1..2, so the crop is 2×2 from (1,1); the +1 turns the inclusive bounds
		// into a size.
		if ((maxX < minX) || (maxY < minY))
		{
			return null;
		}
		return Bitmap.createBitmap(source, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}

	/**
	 * Request code 1 comes from RemoveActivity, which is launched by the eraser button. resultCode
	 * is not checked, so the image is refreshed from baseBitmap even when that screen was
	 * cancelled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1:
				resultBitmap = composeBitmap();
				mirrorBitmap(resultBitmap);
				updateMainImage();
				break;
		}
	}

	/**
	 * Returns to MainActivity instead of the previous task entry; CLEAR_TOP removes the activities
	 * stacked above an existing MainActivity, and this screen finishes itself.
	 */
	@Override
	@SuppressLint("WrongConstant")
	public void onBackPressed()
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}



	/**
	 * Called on every frame-button press after the ad step, so the frame list and adapter are
	 * recreated each time and the click listener is re-attached.
	 */
	private void showFrames()
	{
		initFrames();
		OverlayAdapter adapter = new OverlayAdapter(this, frames);
		frameListView.setAdapter(adapter);

		frameListView.setOnItemClickListener(new FrameClickListener());
	}

	/**
	 * 29 frame entries, each reusing one resource id for both fields of DrawableItem.
	 */
	private void initFrames()
	{
		frames = new ArrayList<DrawableItem>();
		frames.add(new DrawableItem(R.drawable.b1, R.drawable.b1));
		frames.add(new DrawableItem(R.drawable.b2, R.drawable.b2));
		frames.add(new DrawableItem(R.drawable.b3, R.drawable.b3));
		frames.add(new DrawableItem(R.drawable.b4, R.drawable.b4));
		frames.add(new DrawableItem(R.drawable.b5, R.drawable.b5));
		frames.add(new DrawableItem(R.drawable.b6, R.drawable.b6));
		frames.add(new DrawableItem(R.drawable.b7, R.drawable.b7));
		frames.add(new DrawableItem(R.drawable.b8, R.drawable.b8));
		frames.add(new DrawableItem(R.drawable.b9, R.drawable.b9));
		frames.add(new DrawableItem(R.drawable.b10, R.drawable.b10));
		frames.add(new DrawableItem(R.drawable.b11, R.drawable.b11));
		frames.add(new DrawableItem(R.drawable.b12, R.drawable.b12));
		frames.add(new DrawableItem(R.drawable.b13, R.drawable.b13));
		frames.add(new DrawableItem(R.drawable.b14, R.drawable.b14));
		frames.add(new DrawableItem(R.drawable.b15, R.drawable.b15));
		frames.add(new DrawableItem(R.drawable.b16, R.drawable.b16));
		frames.add(new DrawableItem(R.drawable.b17, R.drawable.b17));
		frames.add(new DrawableItem(R.drawable.b18, R.drawable.b18));
		frames.add(new DrawableItem(R.drawable.b19, R.drawable.b19));
		frames.add(new DrawableItem(R.drawable.b20, R.drawable.b20));
		frames.add(new DrawableItem(R.drawable.b21, R.drawable.b21));
		frames.add(new DrawableItem(R.drawable.b22, R.drawable.b22));
		frames.add(new DrawableItem(R.drawable.b23, R.drawable.b23));
		frames.add(new DrawableItem(R.drawable.b24, R.drawable.b24));
		frames.add(new DrawableItem(R.drawable.b25, R.drawable.b25));
		frames.add(new DrawableItem(R.drawable.b26, R.drawable.b26));
		frames.add(new DrawableItem(R.drawable.b27, R.drawable.b27));
		frames.add(new DrawableItem(R.drawable.b28, R.drawable.b28));
		frames.add(new DrawableItem(R.drawable.b29, R.drawable.b29));
	}

	/**
	 * Sets the frame layer image; frames must be the list behind the current adapter for the
	 * position to match.
	 */
	class FrameClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			frameImage.setImageResource(frames.get(position).getImageResId());
		}
	}

	/**
	 * Dispatches on view id for every clickable control registered in initViews.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				onBackPressed();
				finish();
				break;
				
			// If an ad is ready, it is shown, and RemoveActivity starts only from
			// onInterstitialDismissed; otherwise a load is requested and the eraser opens at once.
			// Either way, a new listener replaces the one from the previous press, and its
			// dismissal callback also requests the next ad.
			case R.id.eraser:
				if (App.interstitialAd.isAdLoaded()) {
					App.interstitialAd.show();
				} else {
					App.interstitialAd.loadAd();
					startActivityForResult(new Intent(this, RemoveActivity.class), 1);
				}
				App.interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDismissed(Ad ad) {
						App.interstitialAd.loadAd();
						startActivityForResult(new Intent(EiditActivity.this, RemoveActivity.class), 1);
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						// Load or show failures are only logged; nothing else runs, so a failed
						// show does not open the eraser.
						Log.d("adsEroor",String.valueOf(adError));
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

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}
				});
				break;
			// Same ad gate as the eraser: panels are closed before the main frame is captured, so
			// a panel that sits inside that frame is not rendered into the image.
			case R.id.done:
                if (App.interstitialAd.isAdLoaded()) {
                    App.interstitialAd.show();
                } else {
                    App.interstitialAd.loadAd();

                    hideLists();
                    launchTextActivity();
                }
                App.interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        App.interstitialAd.loadAd();

                        hideLists();
                        launchTextActivity();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("adsEroor",String.valueOf(adError));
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });

				break;
			// Pressing the frame button while its panel is open closes it. Otherwise the panel
			// opens and the bike and overlay panels close, which keeps at most one of the three
			// visible. The list is reloaded in both cases.
			case R.id.frame:
                if (App.interstitialAd.isAdLoaded()) {
                    App.interstitialAd.show();
                } else {
                    App.interstitialAd.loadAd();
                    if (frameList.getVisibility() == View.VISIBLE) {
                        frameList.setVisibility(View.GONE);
                    }
                    else {
                        frameList.setVisibility(View.VISIBLE);
                        overlayList.setVisibility(View.GONE);
                        bikeList.setVisibility(View.GONE);
                    }
                    showFrames();
                }
                App.interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        App.interstitialAd.loadAd();
                        if (frameList.getVisibility() == View.VISIBLE) {
                            frameList.setVisibility(View.GONE);
                        }
                        else {
                            frameList.setVisibility(View.VISIBLE);
                            overlayList.setVisibility(View.GONE);
                            bikeList.setVisibility(View.GONE);
                        }
                        showFrames();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("adsEroor",String.valueOf(adError));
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
				break;
		// Same toggle as the frame panel, applied to the bike panel; loadBikes replaces the
		// adapter and the list each time.
		case R.id.bike:
            if (App.interstitialAd.isAdLoaded()) {
                App.interstitialAd.show();
            } else {
                App.interstitialAd.loadAd();
                if (bikeList.getVisibility() == View.VISIBLE) {
                    bikeList.setVisibility(View.GONE);
                } else {
                    bikeList.setVisibility(View.VISIBLE);
                    frameList.setVisibility(View.GONE);
                    overlayList.setVisibility(View.GONE);
                }
                loadBikes();
            }
            App.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    App.interstitialAd.loadAd();
                    if (bikeList.getVisibility() == View.VISIBLE) {
                        bikeList.setVisibility(View.GONE);
                    } else {
                        bikeList.setVisibility(View.VISIBLE);
                        frameList.setVisibility(View.GONE);
                        overlayList.setVisibility(View.GONE);
                    }
                    loadBikes();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("adsEroor",String.valueOf(adError));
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
			break;
			case R.id.closeframe:
				frameList.setVisibility(View.GONE);
			break;
			case R.id.closebike:
				bikeList.setVisibility(View.GONE);
				break;
			case R.id.closesticker:
				stickerList.setVisibility(View.GONE);
				break;
			// Rotating 180° about the y axis shows the layer mirrored; 360° brings it back to
			// facing forward. The flag alternates, so presses go mirror, restore, mirror.
			case R.id.ll_flip:
				if (flipMode == 0)
				{
					if (mainFlipped)
					{
						mainImage.setRotationY(180);
						mainFlipped = false;
					}
					else
					{
						mainFlipped = true;
						mainImage.setRotationY(360);
					}
				}
				else
				{
					if (bikeFlipped)
					{
						bikeImage.setRotationY(180);
						bikeFlipped = false;
					}
					else
					{
						bikeImage.setRotationY(360);
						bikeFlipped = true;
					}
				}

				break;



			// The overlay panel has no ad gate. Reloading resets the adapter and sets the seek bar
			// to 50, which fires OverlaySeekListener only if a listener is already attached and
			// the value changes. The listener is attached after setProgress, so the first press
			// leaves the overlay's alpha untouched.
			case R.id.overlay:
				if (overlayList.getVisibility() == View.VISIBLE) {
					overlayList.setVisibility(View.GONE);
				}
				else {
					overlayList.setVisibility(View.VISIBLE);
					bikeList.setVisibility(View.GONE);
					frameList.setVisibility(View.GONE);
				}
				loadOverlays();
				overlaySeekBar.setProgress(50);
				overlaySeekBar.setOnSeekBarChangeListener(new OverlaySeekListener());
				overlayListView.setOnItemClickListener(new OverlayClickListener());
				break;

			case R.id.close_overlay:
				overlayList.setVisibility(View.GONE);
				break;

		}

	}

	/**
	 * These lifecycle overrides add nothing to the superclass behaviour.
	 */
	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}

	@Override
	public void onPause()
	{

		super.onPause();
	}

	@Override
	public void onResume()
	{

		super.onResume();
	}

	/**
	 * Closes all four picker panels, including the sticker list, which the frame, bike and overlay
	 * toggles leave alone.
	 */
	public void hideLists()
	{
		bikeList.setVisibility(View.GONE);
		frameList.setVisibility(View.GONE);
		stickerList.setVisibility(View.GONE);
		overlayList.setVisibility(View.GONE);
	}
}
