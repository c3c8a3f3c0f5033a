/*
 * Holds static editor state shared between screens: the chosen sticker name, the image and text
 * sticker lists, the 1-based selected id (0 means none), opacity values per sticker, and the ad
 * press counter.
 */
package zolo.app.clone.camera.photo.editor;

import java.util.ArrayList;

import zolo.app.sticker.vieww.StickerImageView;
import zolo.app.sticker.vieww.StickerTextView;

public class Utils {
	public static String SelectedTattooName = "";

	public static ArrayList<StickerImageView> Sticker_list = new ArrayList<StickerImageView>();
	
	public static int view_id = 0;
	public static int counter;
	public static int positions = 0;
	public static ArrayList<Integer> seekbar_progress = new ArrayList<Integer>();
	public static ArrayList<StickerTextView> Sticker_text_list = new ArrayList<StickerTextView>();

	public static String fontFileName = "";//FONT TYPE NAME VARIABLE
}
