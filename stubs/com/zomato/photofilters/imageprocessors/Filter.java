// Stand-in for the photo-filters library, which no registry here serves: only what this app calls, written for this project.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    // Writes into the bitmap it is given, so callers pass a mutable copy of their source.
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (SubFilter s : subFilters) s.process(px, w, h);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
