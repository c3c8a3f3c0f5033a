/*
 * Starts every flow at the launcher activity, then answers the gallery pick with a RoboCursor that
 * points at a JPEG written by photo(). Each next started intent is opened with start(), which
 * walks through CropperAct, StikerEdirtorAct, the sticker grid and the save screen. Results are
 * read from the app's static fields and the views. Native graphics mode makes decoding and drawing
 * produce real pixels, and near() absorbs JPEG colour drift.
 */
package zolo.app.clone.camera.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import zolo.app.sticker.vieww.StickerImageView;

/**
 * Drives each job from the launcher activity, with Robolectric as the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	/**
	 * The colour the tests expect at the centre of the stickers they add.
	 */
	static final int GREEN_STICKER = 0xFF43A047;

	@Test
	public void editorOpensWithPhoto() {
		StikerEdirtorAct editor = openEditor(photo(64, 48, 0));
		// The editor shows the cropped bitmap object itself.
		assertSame(Utility_ex.bits, shown(editor, R.id.imageView1));
		assertEquals(64, Utility_ex.bits.getWidth());
		assertNotEquals(Typeface.DEFAULT, ((TextView) editor.findViewById(R.id.main_editor_txt)).getTypeface());
		// The wake lock is held while resumed, released in onPause and taken again in onResume.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		editor.onPause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		editor.onResume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		editor.findViewById(R.id.btnTrans).performClick();
		// With no sticker on the photo, the transparency button only shows this message.
		assertEquals("Please Select Crown from the Sticker List!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cropKeepsTheFramedPartUpToThePhotosEdge() {
		CropperAct cropper = pick(launch(), photo(320, 100, 0));
		// The photo is as wide as the view, so it is drawn at scale 1, centred from top to bottom.
		View cropView = cropper.findViewById(R.id.cropView);
		// The photo is 100 tall at scale 1, so this is the centring offset onTouchEvent subtracts.
		float top = (cropView.getHeight() - 100) / 2f;
		// Pressing 2 pixels inside the bottom-right corner resizes, and the move by (-160, -50)
		// leaves a frame 160 by 50 at the origin.
		touch(cropView, MotionEvent.ACTION_DOWN, 318, top + 98);
		touch(cropView, MotionEvent.ACTION_MOVE, 158, top + 48);
		// Pressing inside, away from the corner, moves the frame, and the +500 drag stops at the
		// right edge, so the frame is 160..320.
		touch(cropView, MotionEvent.ACTION_DOWN, 80, top + 25);
		touch(cropView, MotionEvent.ACTION_MOVE, 580, top + 25);
		cropper.findViewById(R.id.btnDone).performClick();
		start(shadowOf(cropper).getNextStartedActivity(), StikerEdirtorAct.class);
		assertEquals(160, Utility_ex.bits.getWidth());
		assertEquals(50, Utility_ex.bits.getHeight());
		// Bitmap x 165 lies in the blue right half.
		assertTrue(near(Color.BLUE, Utility_ex.bits.getPixel(5, 25)));
	}

	@Test
	public void rotatedPhotoArrivesUpright() {
		// Tagged as turned by 90 degrees, the 64x32 photo arrives 32x64 with its red left half on
		// top.
		openEditor(photo(64, 32, ExifInterface.ORIENTATION_ROTATE_90));
		assertEquals(32, Utility_ex.bits.getWidth());
		assertTrue(near(Color.RED, Utility_ex.bits.getPixel(16, 4)));
		assertTrue(near(Color.BLUE, Utility_ex.bits.getPixel(16, 60)));
	}

	@Test
	public void editorPicksAnotherPhotoAndGoesBack() {
		StikerEdirtorAct editor = openEditor(photo(64, 48, 0));
		// A provider with no answer, or with no file path, leaves the editor as it was.
		RoboCursor noPath = new RoboCursor();
		noPath.setColumnNames(Arrays.asList("_id"));
		noPath.setResults(new Object[][] { { 1 } });
		shadowOf(editor.getContentResolver()).setCursor(Uri.parse("content://other/2"), noPath);
		for (String uri : new String[] { "content://other/1", "content://other/2" }) {
			editor.findViewById(R.id.BtnPickImage).performClick();
			// The same request intent is delivered back, as the host would return it.
			Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
			shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
			assertFalse(editor.isFinishing());
		}
		editor.findViewById(R.id.BtnPickImage).performClick();
		CropperAct cropper = pick(editor, photo(40, 30, 0));
		// A pick that reaches CropperAct finishes the old editor, so only the fresh one remains.
		assertTrue(editor.isFinishing());
		cropper.findViewById(R.id.btnDone).performClick();
		StikerEdirtorAct fresh = start(shadowOf(cropper).getNextStartedActivity(), StikerEdirtorAct.class);
		assertEquals(40, Utility_ex.bits.getWidth());
		fresh.findViewById(R.id.btnBack).performClick();
		// Back goes to the start screen and finishes the editor.
		start(shadowOf(fresh).getNextStartedActivity(), MainActivity.class);
		assertTrue(fresh.isFinishing());
	}

	@Test
	public void stickersAreSelectedMovedAndResized() {
		StikerEdirtorAct editor = openEditor(photo(320, 240, 0));
		FrameLayout flEditor = editor.findViewById(R.id.fl_Editor);
		addSticker(editor, 0);
		addSticker(editor, 1);
		// Each added sticker gets a progress entry of 255, full opacity.
		assertEquals(Arrays.asList(255, 255), Utils.seekbar_progress);
		StickerImageView first = Utils.Sticker_list.get(0), second = Utils.Sticker_list.get(1);
		assertEquals(2, second.getId());
		// The later sticker is drawn above the earlier one, so touches at their shared spot reach
		// it.
		assertSame(second, flEditor.getChildAt(2));
		assertTrue(near(GREEN_STICKER, centerPixel(second)));

		// The touch is dispatched from the editor frame and lands on the top sticker, which
		// selects it and deselects the rest.
		touch(flEditor, MotionEvent.ACTION_DOWN, 60, 60);
		assertEquals(2, Utils.view_id);
		assertTrue(second.isSelected());
		assertFalse(first.isSelected());
		// A drag of (100, 50) from its starting place at the origin puts it at (100, 50).
		touch(flEditor, MotionEvent.ACTION_MOVE, 160, 110);
		assertEquals(100, second.getX(), 0.5);
		assertEquals(50, second.getY(), 0.5);

		// The resize button sits on the sticker's bottom-right corner.
		int size = second.getWidth();
		// The 32-pixel resize button is centred 16 pixels in from the moved sticker's corner.
		touch(flEditor, MotionEvent.ACTION_DOWN, 100 + size - 16, 50 + size - 16);
		touch(flEditor, MotionEvent.ACTION_MOVE, 130 + size - 16, 70 + size - 16);
		// A drag of (30, 20) on the button grows width and height by the same amounts.
		assertEquals(size + 30, second.getWidth());
		assertEquals(size + 20, second.getHeight());

		// A click on the frame clears the selection and resets view_id to 0.
		flEditor.performClick();
		assertEquals(0, Utils.view_id);
		assertFalse(second.isSelected());
	}

	@Test
	public void opacitySliderFadesTheSelectedSticker() {
		StikerEdirtorAct editor = openEditor(photo(320, 240, 0));
		FrameLayout flEditor = editor.findViewById(R.id.fl_Editor);
		View slider = editor.findViewById(R.id.sliderview);
		SeekBar seekBar = editor.findViewById(R.id.slider_view_seek_bar);
		addSticker(editor, 0);
		touch(flEditor, MotionEvent.ACTION_DOWN, 60, 60);
		editor.findViewById(R.id.btnTrans).performClick();
		assertEquals(View.VISIBLE, slider.getVisibility());
		// The progress goes to the selected sticker's entry and to its drawn alpha.
		seekBar.setProgress(100);
		assertEquals(100, (int) Utils.seekbar_progress.get(0));
		assertEquals(100, Color.alpha(centerPixel(Utils.Sticker_list.get(0))));
		editor.findViewById(R.id.close).performClick();
		assertEquals(View.GONE, slider.getVisibility());

		addSticker(editor, 1);
		editor.findViewById(R.id.btnTrans).performClick();
		// Adding a sticker leaves none selected, so the button asks for a selection.
		assertEquals("Please Select the Sticker ", ShadowToast.getTextOfLatestToast());
		touch(flEditor, MotionEvent.ACTION_DOWN, 60, 60);
		editor.findViewById(R.id.btnTrans).performClick();
		// The slider opens at the newly selected sticker's own value, not at the 100 set on the
		// first.
		assertEquals(255, seekBar.getProgress());
	}

	@Test
	public void savesAndSharesThePictureWithoutBorders() {
		StikerEdirtorAct editor = openEditor(photo(320, 240, 0));
		FrameLayout flEditor = editor.findViewById(R.id.fl_Editor);
		addSticker(editor, 1);
		addSticker(editor, 0);
		// The second sticker is moved off the first, then the first is selected.
		touch(flEditor, MotionEvent.ACTION_DOWN, 60, 60);
		// The top sticker, from position 0, is dragged by (150, 100), which uncovers the first
		// one.
		touch(flEditor, MotionEvent.ACTION_MOVE, 210, 160);
		touch(flEditor, MotionEvent.ACTION_DOWN, 60, 60);
		assertEquals(1, Utils.view_id);
		// The first sticker is left selected, so the capture must hide its border.
		editor.findViewById(R.id.btnSave).performClick();

		Save_Share_Act save = start(shadowOf(editor).getNextStartedActivity(), Save_Share_Act.class);
		Bitmap shown = shown(save, R.id.imgResult);
		assertEquals(flEditor.getWidth(), shown.getWidth());
		assertTrue(near(GREEN_STICKER, shown.getPixel(60, 60)));
		assertTrue(near(Color.BLUE, shown.getPixel(shown.getWidth() - 10, 20)));
		// Pixel x 16 is where the selected sticker's border line would be drawn.
		assertNotEquals(Color.CYAN, shown.getPixel(16, 60));

		save.findViewById(R.id.btnSaveFile).performClick();
		String path = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
		// The saved JPEG decodes at the size shown on screen.
		assertEquals(shown.getHeight(), BitmapFactory.decodeFile(path).getHeight());
		save.findViewById(R.id.btnShare).performClick();
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent send = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Writes a JPEG, red on its left half and blue on its right, with an EXIF orientation (0 for none). */
	static File photo(int width, int height, int orientation) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLUE);
			Canvas canvas = new Canvas(bitmap);
			canvas.clipRect(0, 0, width / 2, height);
			// The clip limits the red to the left half, leaving the right half blue.
			canvas.drawColor(Color.RED);
			File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// EXIF is written after compressing, because ExifInterface edits a file that already
			// exists.
			if (orientation != 0) {
				ExifInterface exif = new ExifInterface(file.getPath());
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
				exif.saveAttributes();
			}
			return file;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static MainActivity launch() {
		// Taken from the manifest, so the tests also check which activity is the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = start(launch, MainActivity.class);
		// The click leaves a pick request pending for pick() to answer.
		main.findViewById(R.id.btnGallery).performClick();
		return main;
	}

	/** Answers the gallery pick that the activity started with the photo, and opens the cropper. */
	static CropperAct pick(Activity activity, File photo) {
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://gallery/images/1");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { photo.getPath() } });
		// The provider answers this URI with one row holding the photo's path.
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return start(shadowOf(activity).getNextStartedActivity(), CropperAct.class);
	}

	/** Starts the intent's activity as the host does, up to its window taking focus. */
	static <T extends Activity> T start(Intent intent, Class<T> type) {
		// This fails early when the flow opened some other activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume before the window focus change.
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** From the app's start: picks the photo and takes the crop as it stands. */
	static StikerEdirtorAct openEditor(File photo) {
		CropperAct cropper = pick(launch(), photo);
		cropper.findViewById(R.id.btnDone).performClick();
		return start(shadowOf(cropper).getNextStartedActivity(), StikerEdirtorAct.class);
	}

	/** Picks the sticker at the position in the grid, which shows each image of the stickers folder. */
	static void addSticker(StikerEdirtorAct editor, int position) {
		editor.findViewById(R.id.btntatto).performClick();
		IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		Stiker_Grid_view grid = start(request.intent, Stiker_Grid_view.class);
		GridView gridView = grid.findViewById(R.id.gridStickers);
		// Three cells means the stickers folder holds three images, all laid out.
		assertEquals(3, gridView.getChildCount());
		gridView.performItemClick(null, position, position);
		// The grid's code and intent are handed back to the editor, and idling the looper runs any
		// work that this posts.
		shadowOf(editor).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view, int action, float x, float y) {
		// The coordinates are relative to the view the event is dispatched to.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(Activity activity, int imageViewId) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
	}

	static int centerPixel(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing into an offscreen bitmap reads pixels as shown, alpha included.
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	static boolean near(int expected, int color) {
		// Each channel may be up to 59 off; alpha is not compared.
		return Math.abs(Color.red(expected) - Color.red(color)) < 60 && Math.abs(Color.green(expected) - Color.green(color)) < 60
				&& Math.abs(Color.blue(expected) - Color.blue(color)) < 60;
	}
}
