package models;

// A frame or background with its thumbnail, or an effect's thumbnail.
public class FrameItem {
    private final int frameRes;
    private final int thumbRes;

    public FrameItem(int frameRes, int thumbRes) {
        this.frameRes = frameRes;
        this.thumbRes = thumbRes;
    }

    // Effects have only a thumbnail.
    public FrameItem(int thumbRes) {
        this(0, thumbRes);
    }

    public int getFrameRes() {
        return frameRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }
}
