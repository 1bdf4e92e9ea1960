// Stand-in for InMobi's ad image model: an image of a given width.
package com.inmobi.media.ads.network.inmobiJson.model;

public class Image {
    private final int width;

    public Image(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
