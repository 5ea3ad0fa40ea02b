package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Bitmap;
import android.util.Log;

import imagesource.ImageSourceType;
import imagetarget.ImageTarget;
import imaging.ResourceReadyCallback;

/**
 * Receives loaded template bitmaps: mode 0 stores and displays the bitmap, mode 1 only stores it,
 * other modes just log its size.
 */
public final class BitmapResourceCallback implements ResourceReadyCallback {
    public final ActivityCardTemplets cardTemplets;
    public final int mode;

    public BitmapResourceCallback(ActivityCardTemplets cardTemplets, int mode) {
        this.mode = mode;
        this.cardTemplets = cardTemplets;
    }

    public final void onResourceReady(Bitmap bitmap) {
        int i = this.mode;
        ActivityCardTemplets cardTemplets = this.cardTemplets;
        switch (i) {
            case 0:
                cardTemplets.templateBitmap = bitmap;
                cardTemplets.templateImage.setImageBitmap(bitmap);
                Log.e("TAG", "onResourceReady:getWidth2  " + bitmap.getWidth());
                Log.e("TAG", "onResourceReady:getHeight 2" + bitmap.getHeight());
                Log.e("TAG", "onResourceReady:size 3" + bitmap.getByteCount());
                return;
            case 1:
                cardTemplets.templateBitmap = bitmap;
                Log.e("TAG", "onResourceReady:getWidth2  " + bitmap.getWidth());
                Log.e("TAG", "onResourceReady:getHeight 2" + bitmap.getHeight());
                Log.e("TAG", "onResourceReady:size 3" + bitmap.getByteCount());
                return;
            default:
                Log.e("TAG", "onResourceReady:getWidth2  " + bitmap.getWidth());
                Log.e("TAG", "onResourceReady:getHeight 2" + bitmap.getHeight());
                Log.e("TAG", "onResourceReady:size 3" + bitmap.getByteCount());
                return;
        }
    }

    /**
     * Adapter from the loader's generic callback; the resource must be a Bitmap or the cast
     * throws, and the other arguments are ignored.
     */
    public final void dispatchResource(Object resource, Object model, ImageTarget target, ImageSourceType dataSource, boolean isFirstResource) {
        onResourceReady((Bitmap) resource);
    }
}
