// Stand-in for the photo-filters library, which no registry here serves: only what this app calls, written for this project.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {

    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] px, int width, int height) {
        NativeImageProcessor.doBrightness(px, width, height, brightness);
    }
}
