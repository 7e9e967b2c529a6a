/*
 * Builds the photo-filter Filter for each of sixteen effect slots from seven numbers: a brightness
 * offset, contrast and saturation factors, and an overlay depth with its red, green and blue
 * weights. Each effectFilter call returns a fresh Filter through build, which adds only the
 * sub-filters whose value differs from neutral. Brightness, contrast and saturation run in that
 * order, with any colour overlay last.
 */
package filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

/**
 * The sixteen effects of the editor's effect list, in list order. Context is unused but kept in
 * the signature the editor calls.
 */
public class FilterPresets {

    // Brighter.
    public static Filter effectFilter1(Context context) {
        return build(25, 1f, 1f, 0, 0, 0, 0);
    }

    // Darker with more contrast.
    public static Filter effectFilter2(Context context) {
        return build(-20, 1.3f, 1f, 0, 0, 0, 0);
    }

    // Strong contrast.
    public static Filter effectFilter3(Context context) {
        return build(0, 1.5f, 1.1f, 0, 0, 0, 0);
    }

    // Black and white.
    public static Filter effectFilter4(Context context) {
        // A saturation of 0 removes colour, so this preset adds a contrast step and a saturation
        // step but no overlay.
        return build(0, 1.1f, 0f, 0, 0, 0, 0);
    }

    // Vivid.
    public static Filter effectFilter5(Context context) {
        return build(0, 1.1f, 1.8f, 0, 0, 0, 0);
    }

    // Faded.
    public static Filter effectFilter6(Context context) {
        return build(20, 0.7f, 0.6f, 0, 0, 0, 0);
    }

    // Warm.
    public static Filter effectFilter7(Context context) {
        return build(0, 1f, 1.1f, 40, 1f, 0.6f, 0.2f);
    }

    // Cool.
    public static Filter effectFilter8(Context context) {
        return build(0, 1f, 1f, 40, 0.2f, 0.5f, 1f);
    }

    // Sepia.
    public static Filter effectFilter9(Context context) {
        return build(0, 1f, 0f, 70, 0.9f, 0.6f, 0.3f);
    }

    // Green tint.
    public static Filter effectFilter10(Context context) {
        return build(0, 1f, 1f, 40, 0.2f, 0.9f, 0.3f);
    }

    // Rose.
    public static Filter effectFilter11(Context context) {
        return build(10, 1f, 1f, 40, 1f, 0.4f, 0.7f);
    }

    // Noir.
    public static Filter effectFilter12(Context context) {
        return build(-10, 1.6f, 0f, 0, 0, 0, 0);
    }

    // Golden.
    public static Filter effectFilter13(Context context) {
        return build(15, 1.2f, 1.3f, 35, 1f, 0.8f, 0f);
    }

    // Muted blue.
    public static Filter effectFilter14(Context context) {
        return build(0, 0.9f, 0.5f, 40, 0f, 0.3f, 0.8f);
    }

    // Punchy.
    public static Filter effectFilter15(Context context) {
        return build(-15, 1.4f, 1.5f, 0, 0, 0, 0);
    }

    // Vintage.
    public static Filter effectFilter16(Context context) {
        return build(25, 0.8f, 0.7f, 50, 0.8f, 0.6f, 0.4f);
    }

    // Adds only the steps that change pixels: brightness, contrast, saturation, then overlay.
    private static Filter build(int bright, float contrast, float sat, int depth, float r, float g, float b) {
        // Neutral values are brightness 0, factor 1 and depth 0; effectFilter1, for example, gets
        // just one BrightnessSubFilter(25).
        Filter f = new Filter();
        if (bright != 0) f.addSubFilter(new BrightnessSubFilter(bright));
        // The comparisons against 1f are exact; a factor such as 1.0001f would still add a step.
        if (contrast != 1f) f.addSubFilter(new ContrastSubFilter(contrast));
        if (sat != 1f) f.addSubFilter(new SaturationSubFilter(sat));
        // The red, green and blue weights take effect only here, so a preset with depth 0 passes
        // them as placeholders that are never used.
        if (depth != 0) f.addSubFilter(new ColorOverlaySubFilter(depth, r, g, b));
        return f;
    }
}
