/*
 * Checks the frame crop screen, reached through Screens.pick with a photo whose four coloured
 * quarters meet in its middle. Each ratio button must highlight only its own label. Done must
 * store a centred crop of the expected size in EditorState.sourceBitmap and open the editor. Other
 * tests rotate before cropping and close without a result.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sellevex.pinekal.navaratriphotoeditor.Activities.ImageEditingActivity;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/** Job 3: the crop screen for frames. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * BUTTONS and LABELS are parallel arrays: the highlight check pairs them by index, so entry b
     * of each must name the same ratio.
     */
    private static final int[] BUTTONS = {R.id.lll_free, R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4,
            R.id.lll_4_3, R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
    private static final int[] LABELS = {R.id.tv_free, R.id.tv_Original, R.id.tv_1_1, R.id.tv_3_4,
            R.id.tv_4_3, R.id.tv_4_6, R.id.tv_6_4, R.id.tv_9_16, R.id.tv_16_9};

    @Test
    public void eachRatioHighlightsItselfAloneAndDoneHandsOnTheCentreCrop() throws Exception {
        Activity crop = Screens.pick(1, 0, Screens.photo(400, 300));
        // Each size is the largest box of that ratio inside 400x300, with fractions dropped. 3:4
        // gives 300*3/4 = 225 wide, 6:4 gives 400*4/6 = 266.67, so 266 high, and 9:16 gives
        // 300*9/16 = 168.75, so 168 wide. Free and 4:3 keep the whole photo.
        int[][] sizes = {{400, 300}, {400, 300}, {300, 300}, {225, 300}, {400, 300}, {200, 300}, {400, 266},
                {168, 300}, {400, 225}};
        int accent = crop.getResources().getColor(R.color.colorAccent);
        for (int b = 0; b < BUTTONS.length; b++) {
            crop.findViewById(BUTTONS[b]).performClick();
            for (int l = 0; l < LABELS.length; l++) {
                int colour = ((TextView) crop.findViewById(LABELS[l])).getCurrentTextColor();
                // l == b compares booleans: the clicked label must have the accent colour and
                // every other label must not.
                assertEquals(l == b, colour == accent);
            }
            crop.findViewById(R.id.buttonDone).performClick();
            // Done is pressed after each ratio on the same crop screen, and the expected sizes
            // differ between passes, so each pass reads a new EditorState.sourceBitmap.
            Screens.next(crop, ImageEditingActivity.class);
            Bitmap cropped = EditorState.sourceBitmap;
            assertEquals(sizes[b][0], cropped.getWidth());
            assertEquals(sizes[b][1], cropped.getHeight());
            // Centred: the crop's middle is the photo's middle, where the four quarters meet.
            int w = cropped.getWidth(), h = cropped.getHeight();
            // The offsets of 2 and 1 keep the samples inside their quarters once odd sizes are
            // rounded. A 168-wide crop starts at (400 - 168) / 2 = 116, so w/2 - 2 = 82 falls on
            // photo x 198 and w/2 + 1 = 85 on 201, either side of the middle at 200.
            assertEquals(Screens.RED, cropped.getPixel(w / 2 - 2, h / 2 - 2));
            assertEquals(Screens.GREY, cropped.getPixel(w / 2 + 1, h / 2 + 1));
        }
    }

    @Test
    public void rotationTurnsThePhotoBeforeTheCrop() throws Exception {
        Activity crop = Screens.pick(1, 0, Screens.photo(400, 300));
        // Turned right, the 400x300 photo stands 300x400, so the 9:16 box inside it is 400*9/16 =
        // 225 wide by the full 400 high.
        crop.findViewById(R.id.buttonRotateRight).performClick();
        crop.findViewById(R.id.lll_9_16).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        // Turned right, the bottom-left (blue) quarter is on top at the left.
        assertEquals(225, EditorState.sourceBitmap.getWidth());
        assertEquals(400, EditorState.sourceBitmap.getHeight());
        assertEquals(Screens.BLUE, EditorState.sourceBitmap.getPixel(0, 0));

        // Two left turns undo the right turn and go one further, so this Done sees the photo
        // turned left from the start.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        // Turned left from the start, the top-right (green) quarter is on top at the left.
        assertEquals(Screens.GREEN, EditorState.sourceBitmap.getPixel(0, 0));
    }

    @Test
    public void closeReturnsWithoutAResult() throws Exception {
        Activity crop = Screens.pick(1, 0, Screens.photo(40, 30));
        crop.findViewById(R.id.buttonclose).performClick();
        // Close must finish the screen with RESULT_CANCELED and set no result of its own.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
