/*
 * Resolves the app's launcher activity from the manifest as the system would and starts it. It
 * saves a PNG render of its window under target/screens and checks that the two buttons set
 * HomeActivty.layoutVariant as they open the frame list.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import sellevex.pinekal.navaratriphotoeditor.Activities.FrameListActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.HomeActivty;

/** Job 1, and the README's start: the launcher screen from the manifest, with a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeAndItsButtonsOpenTheLists() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher entry is expected in the app's own package.
        assertEquals(1, found.size());
        Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The activity is built with the same launcher intent, so it receives the intent it would
        // get on launch.
        Activity home = Robolectric.buildActivity(start, main).setup().get();
        assertEquals(HomeActivty.class, home.getClass());

        // The path is relative to the test run's working directory, and mkdirs leaves an existing
        // folder as it is.
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "home.png"))) {
            Screens.render(home.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        home.findViewById(R.id.btn_backgrounds).performClick();
        Screens.next(home, FrameListActivity.class);
        // layoutVariant is static and read after each click: 2 for backgrounds, then 1 for frames,
        // so each click overwrites the last value.
        assertEquals(2, HomeActivty.layoutVariant);
        home.findViewById(R.id.btn_frames).performClick();
        Screens.next(home, FrameListActivity.class);
        assertEquals(1, HomeActivty.layoutVariant);
        // The size check comes last; try-with-resources has closed the file, so its length is
        // final.
        assertTrue(new File(screens, "home.png").length() > 0);
    }
}
