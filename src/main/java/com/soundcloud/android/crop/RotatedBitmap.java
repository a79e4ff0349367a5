/*
 * Pairs a bitmap with a rotation in degrees and works out the upright size and transform for
 * drawing it. The display width and height swap on quarter turns, and getRotationMatrix centres
 * the result using those swapped sizes, so both depend on the same rotation value.
 */
package com.soundcloud.android.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only the constructor reduces modulo 360; 450 becomes 90, while -90 stays -90.
        this.rotation = rotation % 360; // just to make sure we get only 360
    }

    int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Moves the bitmap centre to the origin, rotates, then moves to the centre of the rotated box.
     * A 400x300 bitmap at 90 gets translate(-200,-150), rotate 90, translate(150,200). A null
     * bitmap or zero rotation yields the identity matrix.
     */
    Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public int getDisplayWidth() {
        if (bitmap == null) {
            return 0;
        }

        return isOddQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getDisplayHeight() {
        if (bitmap == null) {
            return 0;
        }

        return isOddQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }

    private boolean isOddQuarterTurn() {
        // Integer division: 90 and 270 give 1 and 3, odd; 180 gives 2, even; -90 gives -1, whose
        // remainder is -1, so it also counts as odd.
        return (rotation / 90) % 2 != 0;
    }

    void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // Clearing the field makes the display sizes read 0 and the rotation matrix the
            // identity afterwards.
            bitmap = null;
        }
    }
}
