/*
 * Runs the app end to end without a screen: it reuses answerPick so the same picker checks apply,
 * builds whatever activity the launcher requested and renders that activity's window to a PNG.
 */
package callelia.shivadpmaker.mahadevstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not part of the test run: with Robolectric as the host it starts the
 * launcher, answers its pick request with the file named by -Dphoto, starts the screen that the
 * launcher then asks for and writes what that screen shows to target/screen.png.
 * mvn -q test -Dtest=StartApp -Dphoto=PATH
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Without -Dphoto, getProperty returns null and new File throws NullPointerException
        // before anything starts.
        File photo = new File(System.getProperty("photo"));
        Main_Activity main = Main_ActivityTest.answerPick(Activity.RESULT_OK, photo);

        Intent next = shadowOf(main).getNextStartedActivity();
        // A null intent means the launcher opened nothing, as happens for a non-image or
        // unreadable file.
        if (next == null) {
            throw new IllegalStateException("No screen was opened for " + photo);
        }
        Class<? extends Activity> screenClass =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();

        View root = screen.getWindow().getDecorView();
        // The decor view is sized by the layout pass that setup runs, so the shot covers the whole
        // window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which under Maven is the project root.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
