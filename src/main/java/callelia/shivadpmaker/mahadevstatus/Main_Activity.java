/*
 * Acts as a pass-through: it opens the system picker at once, decodes the chosen image, hands it
 * to the editor through the static field, then closes itself whatever the outcome.
 */
package callelia.shivadpmaker.mahadevstatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: asks the system for a photo, puts it in CommanUtil.bitMainImage and opens the
 * editor. A cancelled pick, or a file that is no image, opens nothing.
 */
public class Main_Activity extends Activity {
    static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Starting the picker in onCreate means every launch goes straight to it; this screen
        // shows nothing of its own.
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap photo = null;
            // try-with-resources closes the stream on every path; decodeStream returns null for
            // data that is not an image, which leaves photo null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // An unreadable stream also leaves photo null, so it ends in the same toast as a
                // non-image.
                e.printStackTrace();
            }
            if (photo != null) {
                CommanUtil.bitMainImage = photo;
                startActivity(new Intent(this, Photo_Activity.class));
            } else {
                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every result, so pressing back in the editor leaves the app instead of returning
        // here.
        finish();
    }
}
