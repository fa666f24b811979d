/*
 * Converts any Drawable to a Bitmap, either by taking the one a BitmapDrawable already holds or by
 * rendering the drawable onto a fresh ARGB_8888 canvas.
 */
package callelia.shivadpmaker.mahadevstatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Utils {

    /**
     * Returns the drawable as a Bitmap: a BitmapDrawable's own bitmap, or any other drawable
     * drawn at its intrinsic size.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable, report -1, and createBitmap
        // then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints into its bounds, so without this step it would draw nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
