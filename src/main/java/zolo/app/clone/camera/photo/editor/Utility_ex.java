/*
 * Holds static fields that pass images, URIs and paths between screens instead of intent extras.
 * The editor, for example, reads bits for its preview, writes bitmap for the save screen, and
 * writes pth and image for cropping.
 */
package zolo.app.clone.camera.photo.editor;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utility_ex {

	public static String pth;
	public static Bitmap gal;
	public static Bitmap bits;
	public static Bitmap bits1;
	public static Bitmap bits2;
	public static Bitmap bits3;
	public static int width,height;
	public static int position;
	public static Uri image;
	public static Uri d;
	public static Bitmap bitmap;
	public static Uri p;
	public static int w,h;
	public static String camera;
	public static final String TEMP_FILE_NAME = "temp.jpg";
	public static final String TEMP_FILE_NAME2 = "temp2.jpg";
}
