/*
 * Orders Images by how far their width is from deviceWidth, nearest first. With a device width of
 * 1080, a width of 1000 (distance 80) sorts before 1200 (distance 120), and equal distances
 * compare as equal.
 */
package com.inmobi.media;

import com.inmobi.media.ads.network.inmobiJson.model.Image;

import java.util.Comparator;

import unnamed.IntComparisons;

public final class WidthComparator implements Comparator {
    public final int deviceWidth;

    public WidthComparator(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    @Override
    public final int compare(Object first, Object second) {
        Image firstImage = (Image) first;
        Image secondImage = (Image) second;
        return IntComparisons.compare(Math.abs(firstImage.getWidth() - deviceWidth), Math.abs(secondImage.getWidth() - deviceWidth));
    }
}
