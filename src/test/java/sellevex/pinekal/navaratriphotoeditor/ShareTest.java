/*
 * Runs the editor end to end under Robolectric. The first test saves the edited frame, checks the
 * JPEG written to the external "Photo Editor" folder, shares that file and follows the home
 * button's results back through the screens. The second test blocks the folder with a plain file
 * and checks that the save fails with a toast and opens no share screen. Both tests reach the
 * editor through Screens.editor, which clears and refills Screens.chain, so the chain holds home,
 * list, crop, editor and later share at indices 0 to 4.
 */
package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import sellevex.pinekal.navaratriphotoeditor.Activities.ImageEditingActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.ShareActivity;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/** Job 12: save, share, and home. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void saveWritesTheJpegShareSendsItAndHomeClosesTheChain() throws Exception {
        ImageEditingActivity editor = Screens.editor(0, Screens.photo(40, 30));
        editor.findViewById(R.id.save).performClick();
        File saved = new File(EditorState.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Editor"), saved.getParentFile());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // Only the file header is read, which fills outMimeType and outWidth without decoding the
        // pixels.
        jpeg.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // The saved image is expected to be as wide as the laid-out fl_main view.
        assertEquals(editor.findViewById(R.id.fl_main).getWidth(), jpeg.outWidth);

        ShareActivity share = Screens.next(editor, ShareActivity.class);
        ImageView shown = share.findViewById(R.id.iv_saved);
        assertSame(ImageEditingActivity.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        share.findViewById(R.id.btn_share).performClick();
        // The started screen is a chooser, and the send intent it wraps is carried in
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        try (InputStream in = share.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The shared stream must match the saved file byte for byte.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }

        share.findViewById(R.id.btn_home).performClick();
        // Each screen hands its result to the one that started it: share, editor, crop, then the list close.
        for (int i = Screens.chain.size() - 1; i > 1; i--) {
            // With five screens, i runs 4, 3, 2, so the share, editor and crop screens each answer
            // their parent.
            Activity screen = Screens.chain.get(i);
            assertTrue(screen.isFinishing());
            Screens.answer(Screens.chain.get(i - 1), screen, shadowOf(screen).getResultCode());
        }
        // The list screen finishes once the crop screen's result reaches it, while home stays
        // open.
        assertTrue(Screens.chain.get(1).isFinishing());
        assertFalse(Screens.chain.get(0).isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShare() throws Exception {
        ImageEditingActivity editor = Screens.editor(0, Screens.photo(40, 30));
        // The static is cleared first, so a path left by an earlier save cannot satisfy the check
        // that follows.
        EditorState.savedImagePath = null;
        // A file where the folder should be, so the folder cannot be made.
        new File(Environment.getExternalStorageDirectory(), "Photo Editor").createNewFile();
        editor.findViewById(R.id.save).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNull(EditorState.savedImagePath);
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }
}
