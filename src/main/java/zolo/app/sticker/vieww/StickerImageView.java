package zolo.app.sticker.vieww;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image sticker: an image from the sticker assets, drawn with the opacity the editor's slider sets.
 */
public class StickerImageView extends StickerView {
	private final ImageView image;
	private String ownerId;

	public StickerImageView(Context context) {
		this(context, new ImageView(context));
	}

	/**
	 * The same ImageView is passed to super and kept here. Java allows no local before super(),
	 * hence the second constructor.
	 */
	private StickerImageView(Context context, ImageView image) {
		super(context, image);
		this.image = image;
	}

	public void setImageDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	/**
	 * Keeps the name of the asset the sticker was made from.
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * Takes an alpha from 0 (invisible) to 255 (fully opaque).
	 */
	public void setTransparency(int alpha) {
		// Only the image fades; the border and the resize button keep their opacity.
		image.setImageAlpha(alpha);
	}
}
