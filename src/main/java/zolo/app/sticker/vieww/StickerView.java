package zolo.app.sticker.vieww;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zolo.app.clone.camera.photo.editor.R;
import zolo.app.clone.camera.photo.editor.Utils;

/**
 * Base of the stickers laid over the photo: the content view inside a border, with one button on
 * its bottom-right corner. Touching a sticker selects it and dragging moves it; dragging the button
 * resizes it. The border and the button show only while the sticker is selected.
 */
public abstract class StickerView extends FrameLayout {
	private final ImageView button;
	private final int buttonSize;
	private final Paint borderPaint = new Paint();
	private float lastX, lastY;

	StickerView(Context context, View content) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		buttonSize = (int) (32 * density);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Half-button margins put the button's centre on the content's corner. They also leave
		// room for the border that dispatchDraw draws there.
		contentParams.setMargins(buttonSize / 2, buttonSize / 2, buttonSize / 2, buttonSize / 2);
		addView(content, contentParams);
		button = new ImageView(context);
		button.setImageResource(R.drawable.sticker_resize);
		addView(button, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.RIGHT));
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The button's touches are consumed here, so they never reach the sticker's own
				// onTouchEvent.
				return drag(event, true);
			}
		});
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(Color.CYAN);
		// The editor adds a sticker without layout params, so it brings its own starting size.
		setLayoutParams(new LayoutParams((int) (120 * density), (int) (120 * density)));
		hideButtonAndBorder();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return drag(event, false);
	}

	private boolean drag(MotionEvent event, boolean resize) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			select();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Raw screen coordinates are used because setX moves the view, and view-local ones
			// would shift under the finger.
			float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
			if (resize) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				// The sticker never shrinks below two buttons a side, e.g. 64x64 at density 1.
				lp.width = Math.max(2 * buttonSize, lp.width + Math.round(dx));
				lp.height = Math.max(2 * buttonSize, lp.height + Math.round(dy));
				setLayoutParams(lp);
			} else {
				setX(getX() + dx);
				setY(getY() + dy);
			}
		}
		// Recorded on every event, DOWN included, so each MOVE is a delta from the previous point.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	private void select() {
		// Only stickers in the two Utils lists are cleared, so a sticker must be in one of them to
		// lose its selection.
		for (StickerImageView sticker : Utils.Sticker_list) {
			sticker.hideButtonAndBorder();
		}
		for (StickerTextView sticker : Utils.Sticker_text_list) {
			sticker.hideButtonAndBorder();
		}
		// Utils.view_id is the id the editor uses to tell which sticker is selected.
		Utils.view_id = getId();
		setSelected(true);
		button.setVisibility(VISIBLE);
	}

	public void hideButtonAndBorder() {
		setSelected(false);
		button.setVisibility(GONE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The border is drawn after the children, so it sits over the content. It runs through the
		// button's centre.
		super.dispatchDraw(canvas);
		if (isSelected()) {
			float half = buttonSize / 2f;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
		}
	}
}
