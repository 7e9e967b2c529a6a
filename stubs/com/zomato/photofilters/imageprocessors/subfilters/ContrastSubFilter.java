// Stand-in for the photo-filters library, which no registry here serves: only what this app calls, written for this project.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] px, int width, int height) {
        NativeImageProcessor.doContrast(px, width, height, contrast);
    }
}
