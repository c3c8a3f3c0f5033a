/*
 * Runs the sticker editing screen: it shows the picture held in Utility_ex.bits, lets the user
 * place image and text stickers over it inside flEditor, change the selected sticker's opacity
 * with a seek bar, and pass a snapshot of the frame to the save screen. New stickers arrive
 * through onActivityResult and are recorded in the static lists of Utils, and the opacity controls
 * look them up by index through Utils.view_id. A screen-bright wake lock is taken in onCreate and
 * onResume and released in onPause and onDestroy. One interstitial ad is loaded at start and is
 * shown on back press and on every third press of the counted buttons.
 */
package zolo.app.clone.camera.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import zolo.app.sticker.vieww.StickerImageView;
import zolo.app.sticker.vieww.StickerTextView;

public class StikerEdirtorAct extends Activity {
	Bitmap croppedImage;
	File to;
	Bitmap image;
	Bitmap icon;
	PowerManager.WakeLock mWakeLock;
	protected static final int RESULT_LOAD_IMAGE = 0;
	boolean isPhotosave = false;
	FrameLayout flEditor;
	
	/**
	 * File URI of the temporary photo file, built in imagesetPreview from mFileTemp.
	 */
	Uri mImageUri;
	StickerImageView sticker;
	/**
	 * Alternates between 0 and 1: it goes up by one for each image sticker result and is reset to
	 * 0 when it reaches 2.
	 */
	int counter;
	public StikerEdirtorAct() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_editor_scr);
		TextView txt_new = findViewById(R.id.main_editor_txt);  
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "AvenirLTStd-Medium.otf");
        txt_new.setTypeface(custom_font);
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// The interstitial is loaded once here, and every later show() call first checks
		// isLoaded(), so a press before loading finishes shows nothing.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
		AdRequest adRequest2 = new AdRequest.Builder().build();  
		mInterstitialAd.loadAd(adRequest2);

		mInterstitialAd.setAdListener(new AdListener(){
		    @Override
			public void onAdLoaded() {}
		    @Override
			public void onAdClosed() {
		        super.onAdClosed();
		        }
		    });


		// Static handle to the running instance, replaced each time a new editor screen is
		// created.
		act = this;
		applicationname = this.getResources().getString(R.string.app_name);

		mainview = findViewById(R.id.main);
		
		slider_my_view=findViewById(R.id.sliderview);
		flEditor = findViewById(R.id.fl_Editor);

		// Must run before imagesetPreview, which draws into the iv field assigned here.
		FindViewByID();
		
		// Tapping the bare editor area deselects everything: borders are hidden, view_id returns
		// to 0 and the opacity strip closes.
		flEditor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				closeAll();
			}
		});

		// Each new editor screen starts with no image stickers, no saved opacity values and, from
		// the reset below, sticker ids counting again from 1.
		Utils.Sticker_list.clear();
		Utils.seekbar_progress.clear();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// w and h are the target bounds used by decodeUri; h is the display height reduced by 44
		// pixels.
		w = displaymetrics.widthPixels;
		h = displaymetrics.heightPixels - 44;

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		this.mWakeLock = pm
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		// The wake lock keeps the screen bright while editing. It isn't reference counted, so one
		// release in onPause frees it although onCreate and onResume both take it.
		this.mWakeLock.setReferenceCounted(false);
		this.mWakeLock.acquire();

		// The temporary photo goes on external storage when it is mounted, otherwise into the
		// app's private files directory.
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state))
			mFileTemp = new File(
					android.os.Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		Utils.positions = 0;
		imagesetPreview();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		 // The click listener is set again on each window focus change and replaces the previous
		 // one, each time with a new popup.
		 ImageButton button = findViewById(R.id.btntatto);
		 final PopupWindow popup = new PopupWindow(this);
		 popup.setBackgroundDrawable(new BitmapDrawable());
		 button.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	
		        	// Utils.counter is shared by the sticker, opacity and pick-image buttons, so
		        	// the ad appears on every third press across all three together.
		        	Utils.counter++;
					if (Utils.counter == 3) {
						Utils.counter = 0;
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
					}
					
					// Gives flEditor the image view's current pixel size before the sticker picker
					// opens.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iv.getWidth(), iv.getHeight());
					flEditor.setLayoutParams(lp); //causes layout update
					
		        	// The chosen sticker comes back in onActivityResult under TATTOO_CODE, with
		        	// its name in Utils.SelectedTattooName.
		        	Intent in = new  Intent(getApplicationContext(),Stiker_Grid_view.class);
		        	startActivityForResult(in,TATTOO_CODE);
					popup.dismiss();
					
		        }
		    });
	}
	InterstitialAd mInterstitialAd;
	
	@Override
	public void onBackPressed() {
		// The screen is finished first, and the ad is then shown over the next screen if it has
		// loaded.
		super.onBackPressed();
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	private void FindViewByID() {
		
		iv = findViewById(R.id.imageView1);
		ImageView back = findViewById(R.id.btnBack);
		ImageView save = findViewById(R.id.btnSave);
		 BtnTattoo = findViewById(R.id.btntatto);
		
		
		ImageButton opacity = findViewById(R.id.btnTrans);
		
		ImageButton pickImage = findViewById(R.id.BtnPickImage);
		
		slider_view_seek_bar = findViewById(R.id.slider_view_seek_bar);
		// The seek bar runs from 0 to 255 and starts at 255, the same value stored in
		// seekbar_progress for every new sticker.
		slider_view_seek_bar.setOnSeekBarChangeListener(Seekbar_changeListner);
		slider_view_seek_bar.setMax(255);
		slider_view_seek_bar.setProgress(255);
		
		
		Include_sliderview = findViewById(R.id.sliderview);
		
		
		ImageButton opacitycls = findViewById(R.id.close);
		opacitycls.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Closing the opacity strip only hides the slider; the main view stays visible.
				mainview.setVisibility(View.VISIBLE);
				slider_my_view.setVisibility(View.GONE);
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(StikerEdirtorAct.this, MainActivity.class);
				startActivity(intent);
				finish();
				
				
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Borders are hidden so they do not appear in the snapshot.
				if (sticker != null) {
					HideAllBorder();

				}

				// The frame, with the picture and every sticker, is copied from its drawing cache,
				// and the cache is switched off again. The bitmap is passed to Save_Share_Act
				// through the static Utility_ex.bitmap.
				flEditor.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(flEditor.getDrawingCache());
				flEditor.setDrawingCacheEnabled(false);

				Utility_ex.bitmap = bitmap;
				Intent intent = new Intent(StikerEdirtorAct.this, Save_Share_Act.class);
				startActivity(intent);
				finish();

			}

		});
		
		opacity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.counter++;
				if (Utils.counter == 3) {
					Utils.counter = 0;
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}
				
				// Requires at least one image sticker and a frame with more than one child. The
				// slider is then set to the saved opacity of the selected sticker: for example,
				// view_id 2 reads seekbar_progress index 1. A view_id of 0 means no sticker is
				// selected.
				if (Utils.Sticker_list.size() > 0 && flEditor.getChildCount() > 1) {
					if (Utils.view_id != 0) {
						slider_view_seek_bar
								.setProgress(Utils.seekbar_progress
										.get(Utils.view_id - 1));
						mainview.setVisibility(View.VISIBLE);
						slider_my_view.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(
								getApplicationContext(),"Please Select"+ getString(R.string.toast),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Select Crown from"+ getString(R.string.toast) + "List!",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		pickImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.counter++;
				if (Utils.counter == 3) {
					Utils.counter = 0;
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}
				// The chosen image comes back in onActivityResult under RESULT_FROM_GALLERY.
				Intent pick = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				startActivityForResult(pick, RESULT_FROM_GALLERY);

			}
		});

		

	}

	

	

	ImageView iv;
	Animation Anim;

	/**
	 * mFileTemp must be set before this runs, because it builds mImageUri from it. CENTER_INSIDE
	 * shrinks a picture larger than the view to fit and leaves a smaller one at its own size.
	 */
	public void imagesetPreview() {

		// Keeps MainActivity's selected image; the preview itself shows Utility_ex.bits.
		croppedImage = MainActivity.selectedImage;

		
		iv.setImageBitmap(Utility_ex.bits);
		MainActivity.isFirstActivity = false;
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mImageUri = Uri.parse("file://" + mFileTemp.getAbsolutePath());

		
	}

	int h, w;
	private File mFileTemp;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set by decodeUri: true when the decoded image's height is at least its width.
	 */
	static boolean portrait;

	LinearLayout Include_sliderview;
	
	ImageButton BtnTattoo;
	View mainview,slider_my_view;
	Point p;

	

	public static StikerEdirtorAct act;
	String applicationname;

	SeekBar slider_view_seek_bar;

	
	static int rotate;
	public static final int RESULT_FROM_GALLERY = 98;
	public static final int RESULT_FROM_CAMERA = 99;

	/**
	 * Include_sliderview is looked up from the same id as slider_my_view, so this hides the
	 * opacity strip.
	 */
	public void Strip_2_close() {
		Include_sliderview.setVisibility(View.GONE);

	}

	private void closeAll() {

		HideAllBorder();
		Utils.view_id = 0;
		Strip_2_close();

	}

	

	private void SelectTattoo() {

		openOptionsMenu();
	}

	SeekBar.OnSeekBarChangeListener Seekbar_changeListner = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The new value is applied to the image sticker at index view_id - 1 and saved at the
			// same index, so reopening the strip restores it. When view_id is 0 the index is -1,
			// and the exception that follows is caught and printed.
			try {
				if (Utils.Sticker_list.size() > 0) {
					Utils.Sticker_list.get(Utils.view_id - 1).setTransparency(
							progress);
					Utils.seekbar_progress.set(Utils.view_id - 1, progress);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.d("main", "progress:" + progress);
		}

	};

	final int TATTOO_CODE = 5656;
	final int TATTOO_CODE_TEXT = 6565;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reads the file path from the DATA column of the picked image's row, stores the path and
		// URI in Utility_ex, and opens CropperAct in place of this screen. It returns without
		// doing anything if the cursor is null, has no rows or lacks the column.
		if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null)
				return;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (!cursor.moveToFirst() || columnIndex < 0) {
				cursor.close();
				return;
			}
			Utility_ex.pth = cursor.getString(columnIndex);
			Utility_ex.image = selectedImage;

			cursor.close();
			Intent intent = new Intent(StikerEdirtorAct.this, CropperAct.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			startActivity(intent);
			finish();

		} else if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE) {

			String filePath = data
					.getStringExtra(CropperAct.ORIGINAL_IMG_PATH);

			if (filePath == null) {
				return;
			}

			// The decoded image is copied into RGB_565, an immutable format with two bytes per
			// pixel and no alpha.
			image = BitmapFactory.decodeFile(filePath).copy(
					Bitmap.Config.RGB_565, false);

			iv.setImageBitmap(image);
		}

		else if (resultCode == RESULT_OK && requestCode == TATTOO_CODE) {
			// The sticker image is read from the asset folder named by R.string.assets_name. Its
			// view id comes from Utils.positions: after two stickers it is 2, so this one gets 3.
			// Sticker_list and seekbar_progress grow together, so index i in both refers to the
			// same sticker. The name is cleared at the end, so a later result without a new choice
			// adds nothing.
			sticker = new StickerImageView(getApplicationContext());

			counter++;
			try {
				if (counter == 2) {
					counter = 0;
				}
			} catch (Exception e) {
			}

			try {
				if(Utils.SelectedTattooName!=null && Utils.SelectedTattooName.length()>0)
				{
					InputStream stream = getAssets().open(getString(R.string.assets_name)+"/"+Utils.SelectedTattooName);
					Drawable d = Drawable.createFromStream(stream, null);
					stream.close();
					sticker.setImageDrawable(d);

					sticker.setOwnerId(Utils.SelectedTattooName);

					Utils.positions++;
					sticker.setId(Utils.positions);

					Utils.Sticker_list.add(sticker);
					Utils.seekbar_progress.add(255);
					flEditor.addView(sticker);

					Utils.view_id = 0;
					Strip_2_close();
					HideAllBorder();
					Utils.SelectedTattooName="";
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		else if (resultCode == RESULT_OK && requestCode == TATTOO_CODE_TEXT) {
			// A text sticker gets its font from tattoofont/ plus Utils.fontFileName, and its text
			// from Utils.SelectedTattooName. It goes into Sticker_text_list, but its 255 opacity
			// value is still added to seekbar_progress.
			StickerTextView sticker_text = new StickerTextView(getApplicationContext());

			

			try {
				if(Utils.SelectedTattooName!=null && Utils.SelectedTattooName.length()>0)
				{
					
					Utils.positions++;
					sticker_text.setId(Utils.positions);
					Typeface tf=Typeface.createFromAsset(getAssets(), "tattoofont/"+Utils.fontFileName);
					sticker_text.setTypeFace(tf);
					sticker_text.setTextColor(Color.BLACK);
					sticker_text.setText(Utils.SelectedTattooName);
					Utils.Sticker_text_list.add(sticker_text);
					Utils.seekbar_progress.add(255);
					flEditor.addView(sticker_text);

					Utils.view_id = 0;
					Strip_2_close();
					HideAllBorder();
					Utils.SelectedTattooName="";
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		


		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private int REQ_CROP_IMAGE = 786;


	

	/**
	 * Hides the handles and borders of every sticker in both static lists.
	 */
	private void HideAllBorder() {
		for (StickerImageView iv_sticker : Utils.Sticker_list) {
			iv_sticker.hideButtonAndBorder();
		}
		for (StickerTextView iv_sticker_text : Utils.Sticker_text_list) {
			iv_sticker_text.hideButtonAndBorder();
		}

	}

	/**
	 * Returns the DATA column of the first row, or null when the cursor is null or empty.
	 * getColumnIndexOrThrow throws if the column is missing.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor == null)
			return result;
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(column_index);
		}
		cursor.close();
		return result;
	}
	/**
	 * Turns the EXIF orientation tag into degrees of rotation: for example ORIENTATION_ROTATE_90
	 * gives 90. Any other tag value, a missing tag or an IOException gives 0.
	 */
	public static int getImageOrientation(String imagePath){
		int rotate = 0;
	    try {

	        File imageFile = new File(imagePath);
	        ExifInterface exif = new ExifInterface(
	                imageFile.getAbsolutePath());
	        int orientation = exif.getAttributeInt(
	                ExifInterface.TAG_ORIENTATION,
	                ExifInterface.ORIENTATION_NORMAL);

	        switch (orientation) {
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        }

	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return rotate;
	}

	public void copy(File src, File dst) throws IOException {
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = new FileOutputStream(dst);
		FileChannel inChannel = inStream.getChannel();
		FileChannel outChannel = outStream.getChannel();
		// Copies the whole source, from position 0 through its size, into the destination, which
		// FileOutputStream has truncated first.
		inChannel.transferTo(0, inChannel.size(), outChannel);
		inStream.close();
		outStream.close();
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes using a
	 * power-of-two inSampleSize.
	 */
	private Bitmap decodeUri(String selectedImage)
			throws FileNotFoundException {

		BitmapFactory.Options o = new BitmapFactory.Options();

		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImage, o);

		final int REQUIRED_SIZE_WIDTH = w;
		final int REQUIRED_SIZE_HEIGHT = h;

		// Find the correct scale value. It should be the power of 2.
		int height_tmp = o.outHeight, width_tmp = o.outWidth;
		if (height_tmp < width_tmp)
			portrait = false;
		else
			portrait = true;
		int scale = 1;
		if (height_tmp > REQUIRED_SIZE_HEIGHT || width_tmp > REQUIRED_SIZE_WIDTH) {
			final int halfHeight = height_tmp / 2;
			final int halfWidth = width_tmp / 2;

			// The loop doubles scale while half of both dimensions, divided by scale, still exceed
			// the target. Example with w 1080 and h 1876 and an 8000x6000 image: the halves are
			// 4000 and 3000, scale 1 passes, scale 2 gives 1500, which fails, so scale 2 decodes a
			// 4000x3000 image.
			while ((halfHeight / scale) > REQUIRED_SIZE_HEIGHT
					&& (halfWidth / scale) > REQUIRED_SIZE_WIDTH) {
				scale *= 2;
			}
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(selectedImage, o2);

	}

	@Override
	public void onDestroy() {

		// The lock isn't reference counted, so releasing it again after onPause does no harm.
		this.mWakeLock.release();
		super.onDestroy();

		System.gc();
	}

	@Override
	public void onPause() {

		if (this.mWakeLock != null)
			this.mWakeLock.release();
		super.onPause();
	}

	@Override
	public void onResume() {

		// Because the lock is not reference counted, acquiring again after onCreate still leaves a
		// single hold, which one release frees.
		if (this.mWakeLock != null)
			this.mWakeLock.acquire();
		super.onResume();
	}

}
