/*
 * Drives the add-text screen from the editor and back. open() starts an editor on a 40x30 photo,
 * taps its text button and returns the text screen. Each test works that screen's controls, then
 * hands its result to the saved editor through Screens.answer. The picture and its opacity travel
 * between the two screens in EditorState's static fields. The first test reads them once on
 * leaving the text screen and again after the editor takes the result, so those reads must stay in
 * that order.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sellevex.pinekal.navaratriphotoeditor.Activities.AddTextActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.ImageEditingActivity;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/** Job 10: text made on its own screen comes back onto the photo as a sticker. */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

    /**
     * Kept from open() so each test can hand the text screen's result back to the same editor that
     * launched it.
     */
    private ImageEditingActivity editor;

    private AddTextActivity open() throws Exception {
        editor = Screens.editor(0, Screens.photo(40, 30));
        editor.findViewById(R.id.text).performClick();
        return Screens.next(editor, AddTextActivity.class);
    }

    /**
     * Compares the shadow button's icon by the drawable resource Robolectric records it was loaded
     * from, so the assertions can name ic_shadow and ic_shadow_fill.
     */
    private static int shadowIcon(Activity text) {
        return shadowOf(((ImageView) text.findViewById(R.id.ic_shadow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void styledTextComesBackAsAStickerAtItsOpacity() throws Exception {
        AddTextActivity text = open();
        TextView preview = text.findViewById(R.id.resultTextview);
        ((EditText) text.findViewById(R.id.edittext)).setText("Hello");
        // The preview is checked only after editDone is clicked, the point at which the test
        // expects the typed text to be copied over.
        text.findViewById(R.id.editDone).performClick();
        assertEquals("Hello", preview.getText().toString());

        Typeface before = preview.getTypeface();
        Screens.tapItem(text.findViewById(R.id.fontGV), 1);
        // assertNotSame compares instances, so any new Typeface object passes; which font was
        // chosen is not checked.
        assertNotSame(before, preview.getTypeface());
        text.findViewById(R.id.text_color).performClick();
        Screens.tapItem(text.findViewById(R.id.colorGV), 2);
        assertEquals(text.textColors[2], preview.getCurrentTextColor());
        text.findViewById(R.id.text_bg).performClick();
        Screens.tapItem(text.findViewById(R.id.bgGV), 3);
        // Reading the background as a ColorDrawable makes the cast fail if the background is any
        // other drawable type at this point.
        assertEquals(text.textColors[3], ((ColorDrawable) preview.getBackground()).getColor());
        text.findViewById(R.id.text_bg_texture).performClick();
        Screens.tapItem(text.findViewById(R.id.textureGv), 4);
        // The texture is checked on the paint's shader rather than on the view background, so the
        // two settings are tested on different targets.
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        text.findViewById(R.id.text_shadow).performClick();
        // The shadow button toggles: the first click sets radius 3 and the filled icon, the second
        // sets radius 0 and the outline icon.
        assertEquals(3f, preview.getShadowRadius(), 0);
        assertEquals(R.drawable.ic_shadow_fill, shadowIcon(text));
        text.findViewById(R.id.text_shadow).performClick();
        assertEquals(0f, preview.getShadowRadius(), 0);
        assertEquals(R.drawable.ic_shadow, shadowIcon(text));
        text.findViewById(R.id.text_size).performClick();
        ((SeekBar) text.findViewById(R.id.seek_size)).setProgress(80);
        // Seek progress 80 must give a text size of exactly 80, with a delta of 0.
        assertEquals(80f, preview.getTextSize(), 0);
        text.findViewById(R.id.text_opacity).performClick();
        ((SeekBar) text.findViewById(R.id.seek_opacity)).setProgress(128);
        // Opacity runs on a 0 to 255 scale: progress 128 gives the preview an alpha of 128 / 255 ≈
        // 0.502, while EditorState.textAlpha below keeps the raw 128.
        assertEquals(128 / 255f, preview.getAlpha(), 0.001);

        Screens.idle(20);
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap captured = EditorState.textBitmap;
        // The captured bitmap must be exactly as wide as the preview view.
        assertEquals(preview.getWidth(), captured.getWidth());
        assertEquals(128, EditorState.textAlpha);

        Screens.answer(editor, text, Activity.RESULT_OK);
        assertEquals(1, ((FrameLayout) editor.findViewById(R.id.fl_sticker)).getChildCount());
        Bitmap placed = EditorState.textBitmap;
        // After the editor takes the result, EditorState.textBitmap holds a bitmap twice the
        // captured width, so a 200 pixel preview would become 400 pixels.
        assertEquals(captured.getWidth() * 2, placed.getWidth());
        // The background colour was opaque; on the photo it is at the chosen opacity.
        assertEquals(128, placed.getPixel(1, 1) >>> 24, 1);
    }

    @Test
    public void emptyTextShowsTheErrorAndCloseReturnsWithoutText() throws Exception {
        AddTextActivity text = open();
        text.findViewById(R.id.done).performClick();
        // With no text, done sets this exact error on the preview and keeps the screen open; the
        // message must match character for character.
        assertEquals("Please Enter Something !!", ((TextView) text.findViewById(R.id.resultTextview)).getError().toString());
        assertFalse(text.isFinishing());

        text.findViewById(R.id.close).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        // Feeding RESULT_CANCELED back must leave the sticker layer empty, so a cancelled text
        // screen adds nothing to the photo.
        Screens.answer(editor, text, Activity.RESULT_CANCELED);
        assertEquals(0, ((FrameLayout) editor.findViewById(R.id.fl_sticker)).getChildCount());
    }
}
