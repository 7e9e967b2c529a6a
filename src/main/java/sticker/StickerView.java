package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker bitmap that the user can drag, scale, turn and delete. The view fills the sticker
 * layer, so touches outside the bitmap are refused and fall through to the views below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, TURN = 2, DELETE = 3;

    private final Matrix matrix = new Matrix();
    // Filtering keeps scaled bitmaps smooth; every colour used is opaque, so the bitmap is too.
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Corners (top-left, top-right, bottom-right, bottom-left) then centre, in view coordinates.
    private final float[] pts = new float[10];
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit, placed;
    private int mode;
    private float lastX, lastY, lastDist, lastAngle;
    private StickerOperationListener listener;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centres the bitmap at its own size, once, as soon as both it and the view size are known.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) return;
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        placed = true;
        invalidate();
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        matrix.mapPoints(pts, new float[]{0, 0, w, 0, w, h, 0, h, w / 2, h / 2});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) return;
        mapCorners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(pts[0], pts[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(pts[4], pts[5], radius, paint);
    }

    // A little larger than the drawn circle, so the handle is easy to hit.
    private boolean onHandle(float x, float y, int i) {
        return Math.hypot(x - pts[i], y - pts[i + 1]) <= radius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - pts[9], x - pts[8]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) return false;
                mapCorners();
                if (inEdit && onHandle(x, y, 0)) {
                    mode = DELETE;
                } else if (inEdit && onHandle(x, y, 4)) {
                    mode = TURN;
                    lastDist = (float) Math.hypot(x - pts[8], y - pts[9]);
                    lastAngle = angle(x, y);
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    bringToFront();
                    listener.onTop(this);
                    if (!inEdit) listener.onEdit(this);
                } else {
                    // Not ours: let the stickers and layout underneath have it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Scaling and turning about the centre leave pts[8..9] where they were.
                    float d = (float) Math.hypot(x - pts[8], y - pts[9]);
                    // Too near the centre, a ratio would collapse or blow up the bitmap.
                    if (d > 1 && lastDist > 1) {
                        matrix.postScale(d / lastDist, d / lastDist, pts[8], pts[9]);
                        matrix.postRotate(angle(x, y) - lastAngle, pts[8], pts[9]);
                    }
                    lastDist = d;
                    lastAngle = angle(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE) listener.onDeleteClick();
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
