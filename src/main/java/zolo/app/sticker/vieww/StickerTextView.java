/*
 * Wraps a centred TextView as the content StickerView places inside the border margin, and passes
 * the text, typeface and colour straight to it.
 */
package zolo.app.sticker.vieww;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text sticker: a line of text in the sticker frame.
 */
public class StickerTextView extends StickerView {
	private final TextView text;

	public StickerTextView(Context context) {
		// The TextView is created here and passed through, so super gets it before the field is
		// assigned.
		this(context, new TextView(context));
	}

	private StickerTextView(Context context, TextView text) {
		super(context, text);
		this.text = text;
		text.setGravity(Gravity.CENTER);
	}

	public void setText(String value) {
		text.setText(value);
	}

	public void setTypeFace(Typeface typeface) {
		text.setTypeface(typeface);
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}
}
