/*
 * Checks the free-hand cut screen, reached through Screens.pick with a 200x200 photo. A trace
 * drawn over the image must keep what it encloses and make the rest transparent. The chosen
 * background must then lie under the photo in the editor. Without a trace, or after reset, Done
 * must pass on the picked bitmap itself.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sellevex.pinekal.navaratriphotoeditor.Activities.ImageEditingActivity;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/** Job 4: the free-hand cut for backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class FreeCropTest {

    @Test
    public void doneKeepsWhatTheTraceEnclosesOverTheBackground() throws Exception {
        Activity cut = Screens.pick(2, 1, Screens.photo(200, 200));
        // The traced image is the first child of fl_free_crop.
        ImageView trace = (ImageView) ((FrameLayout) cut.findViewById(R.id.fl_free_crop)).getChildAt(0);
        // Round the red top-left quarter, from 10 to 90 in the photo's own pixels.
        float[] p = {10, 10, 90, 10, 90, 90, 10, 90};
        // Maps the square from photo pixels to view coordinates, so the trace rounds the same
        // quarter however the view scales the photo.
        trace.getImageMatrix().mapPoints(p);
        Screens.drag(trace, p);
        cut.findViewById(R.id.buttonDone).performClick();
        ImageEditingActivity editor = Screens.next(cut, ImageEditingActivity.class);

        Bitmap kept = EditorState.sourceBitmap;
        assertEquals(Screens.RED, kept.getPixel(50, 50));
        // Alpha must be 0 outside the trace, both at 5,5 in the red quarter's margin and at
        // 150,150. Reading 150,150 at all also shows the kept bitmap is not trimmed down to the
        // 80-pixel square.
        assertEquals(0, kept.getPixel(5, 5) >>> 24);
        assertEquals(0, kept.getPixel(150, 150) >>> 24);
        FrameLayout main = editor.findViewById(R.id.fl_main);
        ImageView background = editor.findViewById(R.id.frame_img);
        // Background position 1 shows background_2.
        assertEquals(R.drawable.background_2, shadowOf(background.getDrawable()).getCreatedFromResId());
        // A lower child index draws the background under the photo, the reverse of a frame's
        // order.
        assertTrue(main.indexOfChild(background) < main.indexOfChild(editor.findViewById(R.id.fl_gallery_img)));
    }

    @Test
    public void withoutATraceDoneHandsOnTheWholePhotoAndCloseReturnsEmpty() throws Exception {
        Bitmap photo = Screens.photo(200, 200);
        Activity cut = Screens.pick(2, 0, photo);
        Bitmap picked = EditorState.sourceBitmap;
        ImageView trace = (ImageView) ((FrameLayout) cut.findViewById(R.id.fl_free_crop)).getChildAt(0);
        // Three points are traced and then cleared by reset.
        Screens.drag(trace, 20, 20, 60, 20, 60, 60);
        cut.findViewById(R.id.buttonReset).performClick();
        cut.findViewById(R.id.buttonDone).performClick();
        // assertSame means Done passes on the picked bitmap itself, not a copy; sameAs then shows
        // it matches the made photo pixel for pixel.
        assertSame(picked, EditorState.sourceBitmap);
        assertTrue(photo.sameAs(picked));

        cut.findViewById(R.id.buttonclose).performClick();
        assertTrue(cut.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
    }
}
