// Stand-in for the crop view library, which no registry here serves: only what this app calls, written for this project.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    // Width and height of each CropMode's ratio, in enum order; 0 means the whole image.
    private static final int[][] RATIOS = {{0, 0}, {0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private int ratioW, ratioH;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(RATIOS[mode.ordinal()][0], RATIOS[mode.ordinal()][1]);
    }

    public void setCustomRatio(int w, int h) {
        ratioW = w;
        ratioH = h;
        invalidate();
    }

    // Turns the pixels themselves, so the crop and the frame follow the new shape.
    public void rotateImage(RotateDegrees degrees) {
        if (source == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) return null;
        Rect r = frame();
        return Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
    }

    // Largest rectangle of the ratio centred in the image, in image pixels.
    private Rect frame() {
        int w = source.getWidth(), h = source.getHeight(), fw = w, fh = h;
        if (ratioW > 0 && ratioH > 0) {
            if ((long) w * ratioH > (long) h * ratioW) fw = Math.max(1, h * ratioW / ratioH);
            else fh = Math.max(1, w * ratioH / ratioW);
        }
        int l = (w - fw) / 2, t = (h - fh) / 2;
        return new Rect(l, t, l + fw, t + fh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        RectF img = new RectF(0, 0, source.getWidth(), source.getHeight());
        RectF f = new RectF(frame());
        getImageMatrix().mapRect(img);
        getImageMatrix().mapRect(f);
        // ImageView draws its drawable inside the padding, so the frame must too.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Even-odd fill dims the image only outside the frame.
        Path p = new Path();
        p.setFillType(Path.FillType.EVEN_ODD);
        p.addRect(img, Path.Direction.CW);
        p.addRect(f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(p, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(f, paint);
        canvas.restore();
    }
}
