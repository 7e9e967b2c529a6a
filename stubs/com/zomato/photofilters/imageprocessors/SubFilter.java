// Stand-in for the photo-filters library, which no registry here serves: only what this app calls, written for this project.
package com.zomato.photofilters.imageprocessors;

// One step of a Filter; works in place on ARGB pixels so steps chain without extra bitmaps.
public interface SubFilter {
    void process(int[] px, int width, int height);
}
