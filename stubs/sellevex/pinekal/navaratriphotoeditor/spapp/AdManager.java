// Stand-in for the app's ad helper: ads are not rebuilt in this project, so every call does nothing.
package sellevex.pinekal.navaratriphotoeditor.spapp;

import android.app.Activity;

public class AdManager {

    public static void onImageSaved() {
    }

    public static void resume(Activity activity) {
    }

    public static void destroy() {
    }
}
