package com.zenvefen.zbi.handleimg;

/**
 * Callback for a touch on an image; it carries no event details.
 */
public interface OnImageTouchedListener {

    /**
     * Called when the image is touched.
     */
    public void onImageTouched();
}
