package com.alnolin;

/**
 * Custom view listener
 * notifies scroll view listener to get past and current position of scroll.
 */

public interface ScrollViewListener {
    /**
     * Reports the new scroll offsets together with the previous ones, so a listener can compare
     * them.
     */
    void onScrollChanged(CustomScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
