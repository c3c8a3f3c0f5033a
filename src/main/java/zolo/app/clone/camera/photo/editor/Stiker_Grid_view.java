/*
 * Lists the asset folder named by the assets_name string and shows each file as a 96dp cell. Each
 * cell opens its asset again every time getView runs. A tap stores the name before setting an OK
 * result with no data, so the editor must read Utils.SelectedTattooName when the result arrives.
 */
package zolo.app.clone.camera.photo.editor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Sticker picker: a grid of the images in the sticker assets folder. Tapping one hands its file
 * name to the editor in Utils.SelectedTattooName; back leaves without a result.
 */
public class Stiker_Grid_view extends Activity {
	/**
	 * Starts empty, so a failed listing shows an empty grid.
	 */
	String[] names = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sticker_grid);
		final String folder = getString(R.string.assets_name);
		try {
			names = getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final int size = (int) (96 * getResources().getDisplayMetrics().density);
		GridView grid = findViewById(R.id.gridStickers);
		grid.setAdapter(new ArrayAdapter<String>(this, 0, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused as they are; only the size and the image are set
				// again.
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				try {
					// The same folder string is the path prefix, so listing and opening stay in
					// step.
					image.setImageDrawable(Drawable.createFromStream(getAssets().open(folder + "/" + names[position]), null));
				} catch (IOException e) {
					e.printStackTrace();
				}
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.SelectedTattooName = names[position];
				// Only the code is set; the chosen name travels in the static field set above.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
