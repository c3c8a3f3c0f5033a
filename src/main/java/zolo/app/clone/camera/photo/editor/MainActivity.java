/*
 * Sends a gallery pick request, and on an OK result looks up the chosen image's file path in the
 * provider. It stores that path and the URI in Utility_ex before starting CropperAct. A missing
 * cursor, row or path column returns quietly and leaves the screen as it is.
 */
package zolo.app.clone.camera.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start screen: picks a photo from the gallery and hands it to the cropper, as the editor's own
 * pick button does.
 */
public class MainActivity extends Activity {
	public static Bitmap selectedImage;
	public static boolean isFirstActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		findViewById(R.id.btnGallery).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				// The request code is the editor's constant, the same one onActivityResult checks.
				startActivityForResult(pick, StikerEdirtorAct.RESULT_FROM_GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == StikerEdirtorAct.RESULT_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
			Uri selected = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// CropperAct decodes from a file path, so only the DATA column is asked for.
			Cursor cursor = getContentResolver().query(selected, filePathColumn, null, null, null);
			if (cursor == null)
				return;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (!cursor.moveToFirst() || columnIndex < 0) {
				cursor.close();
				return;
			}
			// This must come before startActivity, because CropperAct reads Utility_ex.pth in its
			// onCreate.
			Utility_ex.pth = cursor.getString(columnIndex);
			Utility_ex.image = selected;
			cursor.close();
			Intent intent = new Intent(this, CropperAct.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			startActivity(intent);
		}
		// super is called for every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
