package sellevex.pinekal.navaratriphotoeditor.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * What one screen hands to the next, kept in static fields so it outlives the screen that set it.
 */
public class EditorState {

    /**
     * The photo being edited: set from the picker, replaced by the crop screens, read by the editor.
     */
    public static Bitmap sourceBitmap;
    /**
     * The chosen frame or background drawable and its position in the list.
     */
    public static int frameRes;
    public static int selectedFramePosition;
    /**
     * The text captured by AddTextActivity and its opacity from 0 to 255.
     */
    public static Bitmap textBitmap;
    public static int textAlpha;
    /**
     * Absolute path of the JPEG the editor saved last.
     */
    public static String savedImagePath;

    /**
     * The titles' font, one of the fonts AddTextActivity lists from the same folder.
     */
    public static Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/DejaVuSans-Bold.ttf");
    }
}
