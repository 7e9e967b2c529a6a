package sellevex.pinekal.navaratriphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import sellevex.pinekal.navaratriphotoeditor.Activities.CropImageActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.FrameListActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.FreeCropActivity;
import sellevex.pinekal.navaratriphotoeditor.Activities.HomeActivty;
import sellevex.pinekal.navaratriphotoeditor.Activities.ImageEditingActivity;
import sellevex.pinekal.navaratriphotoeditor.Utilities.HorizontalListView;

/** Walks the app as a user does: starts what a screen started, answers pickers, touches views. */
public final class Screens {

    /** The screens opened since the last pick, in order, for handing results back up the chain. */
    public static final ArrayList<Activity> chain = new ArrayList<>();

    /** Starts the screen that `from` started last, as the framework would, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        chain.add(screen);
        return screen;
    }

    /** Hands `child`'s result back to `parent`, which started it. */
    public static void answer(Activity parent, Activity child, int resultCode) {
        shadowOf(parent).receiveResult(child.getIntent(), resultCode, null);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static final int RED = 0xFFC04040, GREEN = 0xFF40C040, BLUE = 0xFF4040C0, GREY = 0xFFC0C0C0;

    /** A photo with four quarters in mid tones, so that every filter changes them: red, green / blue, grey. */
    public static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, w / 2, h / 2);
        c.drawColor(RED);
        c.clipRect(w / 2, 0, w, h / 2, android.graphics.Region.Op.REPLACE);
        c.drawColor(GREEN);
        c.clipRect(0, h / 2, w / 2, h, android.graphics.Region.Op.REPLACE);
        c.drawColor(BLUE);
        c.clipRect(w / 2, h / 2, w, h, android.graphics.Region.Op.REPLACE);
        c.drawColor(GREY);
        return b;
    }

    /** From the app's start: Frames (1) or Backgrounds (2), the item at `position`, then `photo` from the picker. */
    public static Activity pick(int variant, int position, Bitmap photo) throws Exception {
        chain.clear();
        HomeActivty home = Robolectric.setupActivity(HomeActivty.class);
        chain.add(home);
        home.findViewById(variant == 1 ? R.id.btn_frames : R.id.btn_backgrounds).performClick();
        FrameListActivity list = next(home, FrameListActivity.class);
        RecyclerView frames = list.findViewById(R.id.rv_frames);
        frames.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Class<? extends Activity> crop = variant == 1 ? CropImageActivity.class : FreeCropActivity.class;
        return next(list, crop);
    }

    /** The editor over frame `position` with `photo` cropped as Free, i.e. whole. */
    public static ImageEditingActivity editor(int position, Bitmap photo) throws Exception {
        Activity crop = pick(1, position, photo);
        crop.findViewById(R.id.buttonDone).performClick();
        return next(crop, ImageEditingActivity.class);
    }

    /** Finger down at the first point, through each next one, up at the last; view coordinates. */
    public static void drag(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int n = xy.length - 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * n + 10, MotionEvent.ACTION_UP, xy[n], xy[n + 1], 0));
    }

    /** Lets a list just shown lay out, scrolls the item into sight and taps it, as a finger would. */
    public static void tapItem(HorizontalListView list, int position) {
        idle(20);
        View item = list.getChildAt(position);
        list.scrollTo(item.getLeft(), 0);
        float x = (item.getLeft() + item.getRight()) / 2f - list.getScrollX();
        drag(list, x, item.getHeight() / 2f);
    }

    /** What the view shows, once laid out. */
    public static Bitmap render(View v) {
        idle(20);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
