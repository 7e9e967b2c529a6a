/*
 * Lets the user trace an outline over the shared photo and replaces the photo with only the pixels
 * inside it. TraceView records the finger path in view coordinates. On Done, cutOut maps the path
 * onto the bitmap, paints it as a mask and keeps the photo through SRC_IN, and then the editor is
 * started with request code 1021. An editor result of RESULT_OK is passed back with setResult and
 * this screen finishes.
 */
package sellevex.pinekal.navaratriphotoeditor.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import sellevex.pinekal.navaratriphotoeditor.R;
import sellevex.pinekal.navaratriphotoeditor.Utilities.EditorState;

/**
 * Free-hand cut for backgrounds: the user traces round the part of EditorState.sourceBitmap to
 * keep. Done replaces the shared bitmap with the cut-out and opens the editor, whose RESULT_OK
 * closes this screen too, as on the crop screen.
 */
public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {

    private TraceView traceView;

    /**
     * Shows the photo and draws the finger's trace over it. A new touch starts a new trace.
     */
    static class TraceView extends ImageView {
        /**
         * Package-visible so the Reset button can clear it directly; it is the only record of the
         * user's outline.
         */
        final Path trace = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TraceView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch discards the earlier outline, so only the last stroke is ever
                    // cut.
                    trace.reset();
                    trace.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    trace.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Closing joins the last point back to the first, so an open scribble still
                    // encloses an area.
                    trace.close();
                    break;
            }
            invalidate();
            // Returning true for ACTION_DOWN is what keeps MOVE and UP events coming to this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(trace, paint);
        }

        /**
         * The photo's pixels inside the closed trace, the rest clear; the whole photo without a
         * trace. The trace is in view coordinates, so it is mapped back onto the bitmap first.
         */
        Bitmap cutOut(Bitmap photo) {
            // A tap with no movement leaves the path empty, since a moveTo alone draws no line,
            // and the photo comes back unchanged.
            if (trace.isEmpty()) {
                return photo;
            }
            Matrix toBitmap = new Matrix();
            // The image matrix maps bitmap pixels onto the view as the photo is fitted, so its
            // inverse turns traced view points into bitmap pixels.
            getImageMatrix().invert(toBitmap);
            Path outline = new Path(trace);
            outline.transform(toBitmap);
            // A fresh ARGB_8888 bitmap starts fully transparent, which is what leaves everything
            // outside the outline clear.
            Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With the default paint the closed path is filled opaque, giving a mask the size of
            // the photo.
            canvas.drawPath(outline, fill);
            // SRC_IN keeps the photo's pixels only where the mask has alpha, with the anti-aliased
            // path edge softening the cut.
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(photo, 0, 0, fill);
            return result;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result with RESULT_OK closes this screen; other results leave it open
        // for another trace.
        if (resultCode == RESULT_OK && requestCode == 1021) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonclose:
                onBackPressed();
                break;
            case R.id.buttonReset:
                traceView.trace.reset();
                traceView.invalidate();
                break;
            case R.id.buttonDone:
                // The shared bitmap is replaced before the editor starts, because the editor reads
                // EditorState.sourceBitmap when it opens.
                EditorState.sourceBitmap = traceView.cutOut(EditorState.sourceBitmap);
                startActivityForResult(new Intent(this, ImageEditingActivity.class), 1021);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_crop);
        // Built in code and added with no layout params, so the FrameLayout's default params make
        // it fill the frame.
        traceView = new TraceView(this);
        traceView.setImageBitmap(EditorState.sourceBitmap);
        ((FrameLayout) findViewById(R.id.fl_free_crop)).addView(traceView);
        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonReset).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }
}
