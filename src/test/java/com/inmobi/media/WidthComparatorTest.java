/*
 * Checks that WidthComparator orders images by how far each width lies from the width it was built
 * with, nearest first.
 */
package com.inmobi.media;

import static org.junit.Assert.assertEquals;

import com.inmobi.media.ads.network.inmobiJson.model.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WidthComparatorTest {

    @Test
    public void ordersImagesByDistanceFromTheDeviceWidth() {
        List<Image> images = new ArrayList<>(Arrays.asList(new Image(1200), new Image(1000), new Image(1080), new Image(900)));
        images.sort(new WidthComparator(1080));
        List<Integer> widths = new ArrayList<>();
        for (Image image : images) {
            widths.add(image.getWidth());
        }
        // From 1080 the distances are 0, 80, 120 and 180, which gives this order.
        assertEquals(Arrays.asList(1080, 1000, 1200, 900), widths);
    }
}
