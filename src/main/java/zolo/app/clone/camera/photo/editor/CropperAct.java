/*
 * Decodes the picked photo at a reduced sample size, rotates it by the angle
 * StikerEdirtorAct.getImageOrientation returns, and gives it to CropView. CropView keeps its frame
 * in bitmap pixels and maps each touch back into those pixels with the same fit scale and centring
 * offset that onDraw uses. Done cuts the framed rectangle into Utility_ex.bits before starting the
 * editor, then finishes, so this screen leaves the back stack.
 */
package zolo.app.clone.camera.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Crop screen: shows the photo at Utility_ex.pth, decoded at about the screen's size and turned
 * upright, under a crop frame. Done puts the framed part in Utility_ex.bits and opens the editor.
 */
public class CropperAct extends Activity {
	public static final String ORIGINAL_IMG_PATH = "original_img_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cropper);
		final CropView cropView = findViewById(R.id.cropView);
		// The bitmap must be set before the first draw or touch, because onDraw, onTouchEvent and
		// scale() all read it.
		cropView.setBitmap(loadUpright(Utility_ex.pth));
		findViewById(R.id.btnDone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utility_ex.bits = cropView.crop();
				startActivity(new Intent(CropperAct.this, StikerEdirtorAct.class));
				finish();
			}
		});
	}

	private Bitmap loadUpright(String path) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The shorter screen side is used, so the sample size is the same in portrait and
		// landscape.
		int screenSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, o);
		// The sample size doubles while the photo's shorter side, halved, still covers the screen's.
		o.inSampleSize = 1;
		// For example, a 4000x3000 photo on a 1080x1920 screen: 3000/2 = 1500 >= 1080 gives size
		// 2, then 3000/4 = 750 < 1080 stops, so it decodes at 2000x1500.
		while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= screenSide) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, o);
		Matrix matrix = new Matrix();
		matrix.postRotate(StikerEdirtorAct.getImageOrientation(path));
		// With the filter on, the rotation is applied while copying; a 90 degree turn swaps width
		// and height, so a 64x32 photo comes out 32 wide.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The photo fitted into the view under a crop frame, which is kept in the photo's own pixels.
	 * Dragging near the frame's bottom-right corner resizes it; dragging elsewhere moves it.
	 */
	public static class CropView extends View {
		/**
		 * In bitmap pixels; only resizing keeps to it, moving never changes the size.
		 */
		private static final float MIN_SIZE = 32;
		private final Paint paint = new Paint();
		private final RectF frame = new RectF();
		private Bitmap bitmap;
		/**
		 * The previous touch in bitmap pixels, stored on every event including DOWN, so the first
		 * MOVE's delta is measured from the press.
		 */
		private float lastX, lastY;
		private boolean resizing;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.YELLOW);
		}

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			// The frame starts as the whole bitmap, so Done without dragging keeps the whole
			// photo.
			frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			invalidate();
		}

		Bitmap crop() {
			// The casts truncate, so a frame of 80.7 to 240.4 crops from 80 with width 160.
			int left = (int) frame.left, top = (int) frame.top;
			return Bitmap.createBitmap(bitmap, left, top, (int) frame.right - left, (int) frame.bottom - top);
		}

		private float scale() {
			// The smaller ratio fits the whole bitmap; a 320x100 bitmap in a 320-wide, taller view
			// gives scale 1.
			return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float scale = scale();
			// The same offset is subtracted in onTouchEvent, so both must change together.
			canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// Dividing by the scale keeps the stroke at 3dp on screen after canvas.scale.
			paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density / scale);
			canvas.drawRect(frame, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float scale = scale();
			float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
			float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 24dp converted into bitmap pixels, so the grab area stays the same on screen at
				// any zoom.
				float reach = 24 * getResources().getDisplayMetrics().density / scale;
				resizing = Math.abs(x - frame.right) < reach && Math.abs(y - frame.bottom) < reach;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// With a 320x100 bitmap, pressing at (318, 98) resizes, and a drag of (-160, -50)
				// leaves the frame at 0..160 by 0..50; pressing at (80, 25) then moves it, and a
				// drag of +500 is clamped to 320 - 160 = 160, so the frame becomes 160..320.
				if (resizing) {
					frame.right = Math.max(frame.left + MIN_SIZE, Math.min(bitmap.getWidth(), frame.right + x - lastX));
					frame.bottom = Math.max(frame.top + MIN_SIZE, Math.min(bitmap.getHeight(), frame.bottom + y - lastY));
				} else {
					// The frame moves only as far as the photo's edges.
					frame.offset(Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, x - lastX)),
							Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, y - lastY)));
				}
				invalidate();
			}
			lastX = x;
			lastY = y;
			// Returning true for DOWN keeps the rest of the gesture coming to this view.
			return true;
		}
	}
}
