/*
 * Exercises the editor screen directly: each test builds an ImageEditingActivity through
 * Screens.editor with a frame position and a small photo, then checks what its views show. The
 * helpers read the screen as a user would see it. photoView and shownPhoto take the photo out of
 * fl_gallery_img, and shownAt maps a photo point through the view's image matrix before sampling a
 * render. selected and drawn scan a rendered sticker for its blue handle or its opaque bounds.
 * Touch comes either from Screens.drag on the main layout or from MotionEvents built by hand and
 * sent to the photo view.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sellevex.pinekal.navaratriphotoeditor.Activities.ImageEditingActivity;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;
import sellevex.pinekal.navaratriphotoeditor.Utilities.HorizontalListView;
import sticker.StickerView;

/** Jobs 5 to 9 and 11: the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The photo view is taken as the first child of fl_gallery_img, so every helper below depends
     * on nothing being inserted before it.
     */
    private static ImageView photoView(ImageEditingActivity editor) {
        return (ImageView) ((FrameLayout) editor.findViewById(R.id.fl_gallery_img)).getChildAt(0);
    }

    private static Bitmap shownPhoto(ImageEditingActivity editor) {
        return ((BitmapDrawable) photoView(editor).getDrawable()).getBitmap();
    }

    /**
     * Reads the frame by the resource its drawable was created from, so assertions can name frm_
     * drawables.
     */
    private static int frameShown(ImageEditingActivity editor) {
        return shadowOf(((ImageView) editor.findViewById(R.id.frame_img)).getDrawable()).getCreatedFromResId();
    }

    /** The colour the photo view shows at a point of the photo itself. */
    private static int shownAt(ImageEditingActivity editor, float x, float y) {
        float[] p = {x, y};
        // mapPoints overwrites p in place with view coordinates, so a photo pixel is sampled
        // wherever panning or zooming has moved it on screen.
        photoView(editor).getImageMatrix().mapPoints(p);
        return Screens.render(photoView(editor)).getPixel((int) p[0], (int) p[1]);
    }

    /**
     * Builds a two-pointer event on the line y = 100, with the pointers spread either side of x =
     * 100. A spread of 20 puts them at 80 and 120, which are 40 apart.
     */
    private static MotionEvent twoFingers(int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100 - spread;
        at[1].x = 100 + spread;
        at[0].y = at[1].y = 100;
        // The pointer ids come from props, 0 by default and 1 for the second, so successive events
        // refer to the same two fingers.
        return MotionEvent.obtain(0, 0, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoSitsUnderTheChosenFrameAndMovesAndZoomsByTouch() throws Exception {
        ImageEditingActivity editor = Screens.editor(2, Screens.photo(40, 30));
        // assertSame requires the editor to show the very bitmap held in EditorState, not an equal
        // copy.
        assertSame(EditorState.sourceBitmap, shownPhoto(editor));
        assertEquals(40, shownPhoto(editor).getWidth());
        assertEquals(R.drawable.frm_4, frameShown(editor));
        FrameLayout main = editor.findViewById(R.id.fl_main);
        // A higher child index draws later, so the frame must lie over the photo.
        assertTrue(main.indexOfChild(editor.findViewById(R.id.frame_img)) > main.indexOfChild(editor.findViewById(R.id.fl_gallery_img)));

        ImageView photo = photoView(editor);
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        // Dragging from 100,100 to 130,120 must shift the matrix translation by exactly 30 and 20,
        // the per-move delta rule that ImageTouchListener applies with postTranslate.
        Screens.drag(main, 100, 100, 130, 120);
        photo.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);

        // The first finger goes down at 80,100, where twoFingers places pointer 0 for a spread of
        // 20.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 100, 0));
        // The pointer index bits mark pointer 1 as the finger going down. ImageTouchListener then
        // stores a spacing of 40, above its floor of 10, and starts zooming.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20));
        // A spread of 40 gives a spacing of 80, so the move scales by 80 / 40 = 2 about the
        // midpoint 100,100.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 40));
        photo.getImageMatrix().getValues(before);
        assertEquals(after[Matrix.MSCALE_X] * 2, before[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void aTappedFrameReplacesTheFrameAndTakesTheHighlight() throws Exception {
        ImageEditingActivity editor = Screens.editor(2, Screens.photo(40, 30));
        HorizontalListView frames = editor.findViewById(R.id.hlv_frame);
        // editor(2) starts with item 2 highlighted, and a highlighted item is recognised by its
        // ColorDrawable background.
        assertTrue(frames.getChildAt(2).getBackground() instanceof ColorDrawable);
        Screens.tapItem(frames, 7);
        // Frame list positions run two below the drawable numbers: position 7 shows frm_9, just as
        // position 2 showed frm_4 above.
        assertEquals(R.drawable.frm_9, frameShown(editor));
        // Checking all 11 children shows that the highlight moved to item 7 rather than being
        // added beside item 2.
        for (int i = 0; i < 11; i++) {
            assertEquals(i == 7, frames.getChildAt(i).getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void slidersRecolourThePhotoFromNeutralStarts() throws Exception {
        ImageEditingActivity editor = Screens.editor(0, Screens.photo(40, 30));
        editor.findViewById(R.id.adjust).performClick();
        SeekBar brightness = editor.findViewById(R.id.seek_brightness);
        SeekBar contrast = editor.findViewById(R.id.seek_contrast);
        SeekBar saturation = editor.findViewById(R.id.seek_saturation);
        // The sliders start at brightness 100, contrast 75 and saturation 256. The numbers below
        // read these as a brightness offset of zero, a contrast factor of 0.75 and full colour.
        assertEquals(100, brightness.getProgress());
        assertEquals(75, contrast.getProgress());
        assertEquals(256, saturation.getProgress());

        // Red 192, 64, 64 at contrast 0.75 and brightness +50: 194, 98, 98, its colour kept.
        brightness.setProgress(150);
        // Photo point 5,5 lies inside the red quarter of the 40x30 photo.
        int red = shownAt(editor, 5, 5);
        assertEquals(194, Color.red(red), 1);
        assertEquals(98, Color.green(red), 1);
        // Contrast 100 is a factor of 1.0, with brightness still at +50: red becomes 192 + 50 =
        // 242 and blue 64 + 50 = 114.
        contrast.setProgress(100);
        assertEquals(242, Color.red(shownAt(editor, 5, 5)), 1);
        assertEquals(114, Color.blue(shownAt(editor, 5, 5)), 1);
        // Saturation 0 must leave all three channels equal within 1, whatever grey level results.
        saturation.setProgress(0);
        red = shownAt(editor, 5, 5);
        assertEquals(Color.red(red), Color.green(red), 1);
        assertEquals(Color.green(red), Color.blue(red), 1);
    }

    @Test
    public void effectZeroShowsTheOriginalAndTheOthersSixteenDifferentFilters() throws Exception {
        ImageEditingActivity editor = Screens.editor(0, Screens.photo(40, 30));
        HorizontalListView effects = editor.findViewById(R.id.hlv_effect);
        editor.findViewById(R.id.effect).performClick();
        // 17 entries: effect 0 plus sixteen filters.
        assertEquals(17, effects.getAdapter().getCount());
        View progress = editor.findViewById(R.id.llProgress);
        Bitmap[] shown = new Bitmap[17];
        // Counting down from 16 means effect 0 is tapped last, after every filter, so it must undo
        // them rather than merely be the first state.
        for (int i = 16; i >= 0; i--) {
            Screens.tapItem(effects, i);
            // The progress view must show at the tap and be gone after Screens.idle(500), so each
            // result is read only after the looper has been advanced.
            assertEquals(View.VISIBLE, progress.getVisibility());
            Screens.idle(500);
            assertEquals(View.GONE, progress.getVisibility());
            shown[i] = shownPhoto(editor);
        }
        assertSame(EditorState.sourceBitmap, shown[0]);
        // Compares each pair once, 17 * 16 / 2 = 136 pairs in all, and names both indices in the
        // failure message.
        for (int i = 1; i < 17; i++) {
            for (int j = 0; j < i; j++) {
                assertFalse(i + " looks like " + j, shown[i].sameAs(shown[j]));
            }
        }
    }

    /** Selected stickers draw their blue scale handle. */
    private static boolean selected(View sticker) {
        // One pixel of exactly opaque pure blue is enough; blended edge pixels of the handle do
        // not match this value.
        Bitmap b = Screens.render(sticker);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px) {
            if (p == 0xFF0000FF) return true;
        }
        return false;
    }

    /** Bounds of what the sticker draws. */
    private static Rect drawn(View sticker) {
        Bitmap b = Screens.render(sticker);
        // The rect starts inverted, with left at the width and right at 0, so union grows it from
        // the opaque pixels it meets. A fully transparent render returns it still inverted.
        Rect r = new Rect(b.getWidth(), b.getHeight(), 0, 0);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // The unsigned shift leaves the alpha byte, so any pixel that is not fully
                // transparent counts as drawn.
                if (b.getPixel(x, y) >>> 24 != 0) r.union(x, y);
            }
        }
        return r;
    }

    @Test
    public void stickersMoveScaleTakeTheSelectionComeToTheTopAndGo() throws Exception {
        ImageEditingActivity editor = Screens.editor(0, Screens.photo(40, 30));
        editor.findViewById(R.id.sticker).performClick();
        HorizontalListView list = editor.findViewById(R.id.hlv_sticker);
        // The sticker list holds 26 entries.
        assertEquals(26, list.getAdapter().getCount());
        FrameLayout main = editor.findViewById(R.id.fl_main);
        FrameLayout layer = editor.findViewById(R.id.fl_sticker);

        // Tapping a list item adds a sticker to fl_sticker and selects it.
        Screens.tapItem(list, 1);
        View first = layer.getChildAt(0);
        assertTrue(selected(first));
        Rect at = drawn(first);
        // Dragging from the sticker's centre by 40,30 must move its drawn bounds by the same
        // amount, within a pixel.
        Screens.drag(main, at.centerX(), at.centerY(), at.centerX() + 40, at.centerY() + 30);
        Rect moved = drawn(first);
        assertEquals(at.left + 40, moved.left, 1);
        assertEquals(at.top + 30, moved.top, 1);
        // The scale handle sits on the bitmap's bottom-right corner; dragged twice as far out.
        float hx = moved.right - 12, hy = moved.bottom - 12;
        // The target, 2*h - centre, is twice as far from the centre as the handle, so the sticker
        // should roughly double in width; 1.8 leaves room for the handle drawing and for rounding.
        Screens.drag(main, hx, hy, 2 * hx - moved.centerX(), 2 * hy - moved.centerY());
        assertTrue(drawn(first).width() > moved.width() * 1.8);

        Screens.tapItem(list, 2);
        View second = layer.getChildAt(1);
        assertTrue(selected(second));
        assertFalse(selected(first));
        // The enlarged first sticker's bounds are reused below as touch points on it.
        Rect big = drawn(first);
        // A single-point touch near the first sticker's lower right must bring it to the top of
        // the layer, at index 1, and move the selection to it.
        Screens.drag(main, big.right - 20, big.bottom - 20);
        assertSame(first, layer.getChildAt(1));
        assertTrue(selected(first));
        assertFalse(selected(second));

        // A touch at 5,5, outside both stickers, must leave none selected.
        Screens.drag(main, 5, 5);
        assertFalse(selected(first));

        // Selected, what it draws reaches past the delete handle on the top-left corner by its radius.
        Screens.drag(main, big.centerX(), big.centerY());
        // Read while the sticker is selected, so the bounds include its handles.
        Rect handles = drawn(first);
        // The delete handle's centre is 12 pixels in from the drawn corner. Touching it removes
        // the first sticker and leaves the second alone at index 0.
        Screens.drag(main, handles.left + 12, handles.top + 12);
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));
    }

    @Test
    public void resetAfterYesBringsBackPhotoFrameStickersAndSliders() throws Exception {
        // Starting at frame position 3 gives reset a starting frame that differs from the one
        // tapped at position 0.
        ImageEditingActivity editor = Screens.editor(3, Screens.photo(40, 30));
        Screens.tapItem((HorizontalListView) editor.findViewById(R.id.hlv_frame), 0);
        editor.findViewById(R.id.sticker).performClick();
        Screens.tapItem((HorizontalListView) editor.findViewById(R.id.hlv_sticker), 3);
        ((SeekBar) editor.findViewById(R.id.seek_saturation)).setProgress(10);
        editor.findViewById(R.id.effect).performClick();
        Screens.tapItem((HorizontalListView) editor.findViewById(R.id.hlv_effect), 4);
        Screens.idle(500);
        // sameAs compares pixels, so the effect must have changed the shown photo before reset.
        assertFalse(EditorState.sourceBitmap.sameAs(shownPhoto(editor)));

        editor.findViewById(R.id.reset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Reset acts only through the positive button, and Screens.idle(0) runs before the checks
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertSame(EditorState.sourceBitmap, shownPhoto(editor));
        // frm_5 belongs to position 3, the starting frame, not to position 0, the frame tapped
        // later.
        assertEquals(R.drawable.frm_5, frameShown(editor));
        assertEquals(0, ((FrameLayout) editor.findViewById(R.id.fl_sticker)).getChildCount());
        assertEquals(256, ((SeekBar) editor.findViewById(R.id.seek_saturation)).getProgress());
        assertEquals(100, ((SeekBar) editor.findViewById(R.id.seek_brightness)).getProgress());
    }
}
