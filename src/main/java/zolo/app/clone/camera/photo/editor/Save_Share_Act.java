/*
 * Shows Utility_ex.bitmap, which must be set before this activity starts. Save writes it to a new
 * timestamped JPEG and records the file in saved. Share reuses that file, saving first only if
 * nothing has been saved yet.
 */
package zolo.app.clone.camera.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Save screen: shows the composed picture from Utility_ex.bitmap, saves it as a JPEG in the
 * pictures folder and shares the saved file.
 */
public class Save_Share_Act extends Activity {
	/**
	 * Null until the first successful save.
	 */
	File saved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_save_share);
		((ImageView) findViewById(R.id.imgResult)).setImageBitmap(Utility_ex.bitmap);
		findViewById(R.id.btnSaveFile).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save();
			}
		});
		findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (saved == null) {
					save();
				}
				// Checked again because save() leaves saved null when writing fails.
				if (saved != null) {
					Intent send = new Intent(Intent.ACTION_SEND);
					send.setType("image/jpeg");
					send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saved));
					startActivity(Intent.createChooser(send, "Share"));
				}
			}
		});
	}

	private void save() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getString(R.string.app_name));
		// If the folder can't be made, opening the stream below throws and the catch shows the
		// error.
		folder.mkdirs();
		// The millisecond timestamp gives each press of Save its own file.
		File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			Utility_ex.bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			saved = file;
			// The tests read the path back by stripping the "Saved to " prefix, so the wording
			// matters.
			Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
