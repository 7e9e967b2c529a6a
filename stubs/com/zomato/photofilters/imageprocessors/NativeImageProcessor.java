// Stand-in for the photo-filters native processor, which cannot run on this host: the same pixel work in plain Java.
package com.zomato.photofilters.imageprocessors;

// Each method works in place on ARGB pixels, keeps alpha and clamps channels to 0..255.
public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    public static void doBrightness(int[] px, int width, int height, int value) {
        for (int i = 0; i < width * height; i++) {
            int p = px[i];
            px[i] = pack(p, r(p) + value, g(p) + value, b(p) + value);
        }
    }

    // Scales each channel's distance from mid grey.
    public static void doContrast(int[] px, int width, int height, float value) {
        for (int i = 0; i < width * height; i++) {
            int p = px[i];
            px[i] = pack(p, (r(p) - 128) * value + 128, (g(p) - 128) * value + 128, (b(p) - 128) * value + 128);
        }
    }

    // Scales each channel's distance from the pixel's luma; 0 gives grey.
    public static void doSaturation(int[] px, int width, int height, float value) {
        for (int i = 0; i < width * height; i++) {
            int p = px[i];
            float l = 0.299f * r(p) + 0.587f * g(p) + 0.114f * b(p);
            px[i] = pack(p, l + (r(p) - l) * value, l + (g(p) - l) * value, l + (b(p) - l) * value);
        }
    }

    // Blends toward the colour (channels 0..1) by depth/255.
    public static void doColorOverlay(int[] px, int width, int height, int depth, float red, float green, float blue) {
        float a = depth / 255f;
        for (int i = 0; i < width * height; i++) {
            int p = px[i];
            px[i] = pack(p, r(p) + (red * 255 - r(p)) * a, g(p) + (green * 255 - g(p)) * a, b(p) + (blue * 255 - b(p)) * a);
        }
    }

    private static int r(int p) {
        return p >> 16 & 255;
    }

    private static int g(int p) {
        return p >> 8 & 255;
    }

    private static int b(int p) {
        return p & 255;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int pack(int p, float r, float g, float b) {
        return p & 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }
}
