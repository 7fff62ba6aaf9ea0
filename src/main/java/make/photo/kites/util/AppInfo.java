/*
 * Static fields keep these values for the life of the process. MainActivity stores the picked
 * photo, NewTextActivity displays editedBitmap, and the share strings go into the share text.
 */
package make.photo.kites.util;

import android.graphics.Bitmap;

/**
 * Values shared between the screens: the picked photo, the edited picture and the share text.
 */
public class AppInfo
{
    public static Bitmap selectedBitmap;
    public static Bitmap editedBitmap;
    public static String shareTitle = "Kite Photo Editor";
    public static String shareLink = "https://play.google.com/store/apps/details?id=make.photo.kites";
}
