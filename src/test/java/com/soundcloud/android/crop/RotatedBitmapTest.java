/*
 * Checks RotatedBitmap for a 100 by 50 bitmap. An angle of 450 is reduced to 90 (450 mod 360), the
 * quarter turn swaps the display sizes to 50 by 100, and its matrix maps (0,0) to (50,0) and
 * (100,50) to (0,100), so the turned image fills the swapped box from the origin. A half turn
 * keeps 100 by 50, and a zero turn gives the identity matrix.
 */
package com.soundcloud.android.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotatedBitmapTest {

    @Test
    public void aQuarterTurnSwapsTheDisplaySizesAndTheMatrixKeepsTheBitmapInThem() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        RotatedBitmap turned = new RotatedBitmap(bitmap, 450);
        assertEquals(90, turned.getRotation());
        assertEquals(50, turned.getDisplayWidth());
        assertEquals(100, turned.getDisplayHeight());
        float[] corners = {0, 0, 100, 50};
        turned.getRotationMatrix().mapPoints(corners);
        assertArrayEquals(new float[]{50, 0, 0, 100}, corners, 0.01f);

        RotatedBitmap halfTurn = new RotatedBitmap(bitmap, 180);
        assertEquals(100, halfTurn.getDisplayWidth());
        assertEquals(50, halfTurn.getDisplayHeight());
        assertTrue(new RotatedBitmap(bitmap, 0).getRotationMatrix().isIdentity());
    }
}
