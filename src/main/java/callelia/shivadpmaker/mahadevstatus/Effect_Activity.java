/*
 * Shows the saved image in a single ImageView built in code, with no layout file.
 */
package callelia.shivadpmaker.mahadevstatus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The screen that Save opens: it shows the flattened image, CommanUtil.bitFinalImage.
 */
public class Effect_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imgFinal = new ImageView(this);
        // The field is read once at creation, so bitFinalImage must be set before this activity
        // starts; a later change is not shown.
        imgFinal.setImageBitmap(CommanUtil.bitFinalImage);
        setContentView(imgFinal);
    }
}
