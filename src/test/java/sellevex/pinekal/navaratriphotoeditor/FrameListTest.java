/*
 * Opens the frame list from the home screen for each of its two kinds. It checks the list's title,
 * its eleven animated items laid out in two rows, and that a tap records the choice in EditorState
 * and starts an image pick. Two more tests cover the back button and a picked photo that cannot be
 * read.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import sellevex.pinekal.navaratriphotoeditor.Activities.FrameListActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.HomeActivty;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/** Job 2: the lists of frames and backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class FrameListTest {

    /**
     * Each call builds a fresh home screen and takes the list screen that its click started.
     */
    private FrameListActivity open(int button) {
        HomeActivty home = Robolectric.setupActivity(HomeActivty.class);
        home.findViewById(button).performClick();
        return Screens.next(home, FrameListActivity.class);
    }

    @Test
    public void eachKindListsElevenInTwoAnimatedRowsAndATapOpensThePicker() {
        // Pairs each home button with the drawable expected at position 3 of its list, and titles
        // follows the same order.
        int[][] kinds = {{R.id.btn_frames, R.drawable.frm_5}, {R.id.btn_backgrounds, R.drawable.background_4}};
        String[] titles = {"Select Frame", "Select Background"};
        for (int k = 0; k < 2; k++) {
            FrameListActivity list = open(kinds[k][0]);
            assertEquals(titles[k], ((TextView) list.findViewById(R.id.titleFrameList)).getText().toString());
            RecyclerView frames = list.findViewById(R.id.rv_frames);
            // AnimationAdapter is the wrapping adapter from the recyclerview-animators library.
            assertTrue(frames.getAdapter() instanceof AnimationAdapter);
            assertEquals(11, frames.getAdapter().getItemCount());
            View first = frames.getChildAt(0), second = frames.getChildAt(1), third = frames.getChildAt(2);
            // Items fill top to bottom before moving right: the second sits under the first and
            // the third starts the next column, which gives two rows.
            assertEquals(first.getLeft(), second.getLeft());
            assertTrue(second.getTop() > first.getTop());
            assertTrue(third.getLeft() > first.getLeft());

            // Tapping position 3 must store both the drawable and the index in EditorState.
            frames.findViewHolderForAdapterPosition(3).itemView.performClick();
            assertEquals(kinds[k][1], EditorState.frameRes);
            assertEquals(3, EditorState.selectedFramePosition);
            // The started intent carries the pick intent under EXTRA_INTENT, as a chooser built by
            // Intent.createChooser does.
            Intent pick = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals("image/*", pick.getType());
        }
    }

    @Test
    public void backClosesTheList() {
        FrameListActivity list = open(R.id.btn_frames);
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeOpenedStartsNoCrop() {
        FrameListActivity list = open(R.id.btn_frames);
        ((RecyclerView) list.findViewById(R.id.rv_frames)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The uri names a file in the cache directory that the test never creates, so the picked
        // photo cannot be opened.
        Intent removed = new Intent().setData(Uri.fromFile(new File(list.getCacheDir(), "removed.png")));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, removed);
        // getNextStartedActivity already consumed the pick intent above, so null here means the
        // failed result started nothing further.
        assertNull(shadowOf(list).getNextStartedActivity());
        // The user is told of the failure by a toast carrying photo_open_failed.
        assertEquals(list.getString(R.string.photo_open_failed), ShadowToast.getTextOfLatestToast());
    }
}
