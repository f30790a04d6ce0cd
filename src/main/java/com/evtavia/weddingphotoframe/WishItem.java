package com.evtavia.weddingphotoframe;

/**
 * One frame or wish card: the drawable id of its image.
 */
public class WishItem {
    private final int imageResource;

    public WishItem(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
