/*
 * Static fields, so each bitmap outlives the activity that set it and stays until it is
 * overwritten or the process ends.
 */
package callelia.shivadpmaker.mahadevstatus;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between screens: bitMainImage is the photo the editor opens with, bitFinalImage
 * the flattened result that Save hands on to Effect_Activity.
 */
public class CommanUtil {
    public static Bitmap bitMainImage;
    public static Bitmap bitFinalImage;
}
