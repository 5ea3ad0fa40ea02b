/*
 * Receives bitmaps from Glide loads and, depending on the mode fixed at construction, hands each
 * one to the card template screen. Glide calls the four-argument onResourceReady, which forwards
 * to the one-argument version where the mode is applied; every mode logs the bitmap's width,
 * height and byte count.
 */
package com.soltaro.smartik.ui.mikrotik;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class BitmapResourceCallback implements RequestListener<Bitmap> {
    public final ActivityCardTemplets cardTemplets;
    public final int mode;

    public BitmapResourceCallback(ActivityCardTemplets cardTemplets, int mode) {
        this.mode = mode;
        this.cardTemplets = cardTemplets;
    }

    /**
     * Mode 0 keeps the bitmap in bitmap12 and shows it in templateImage, mode 1 only keeps it in
     * bitmap12, and any other mode stores nothing; all three log the same size details.
     */
    public final void onResourceReady(Bitmap bitmap) {
        int i = this.mode;
        ActivityCardTemplets cardTemplets = this.cardTemplets;
        switch (i) {
            case 0:
                cardTemplets.bitmap12 = bitmap;
                cardTemplets.templateImage.setImageBitmap(bitmap);
                Log.e("TAG", "onResourceReady:getWidth2  " + bitmap.getWidth());
                Log.e("TAG", "onResourceReady:getHeight 2" + bitmap.getHeight());
                Log.e("TAG", "onResourceReady:size 3" + bitmap.getByteCount());
                return;
            case 1:
                cardTemplets.bitmap12 = bitmap;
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
     * Glide's callback; the other arguments are ignored, and false lets Glide also set the bitmap
     * on the image view.
     */
    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        onResourceReady(resource);
        return false;
    }

    /**
     * Returning false leaves failure handling to Glide, so the target still gets its own failure
     * callback, such as an error placeholder; nothing is recorded on the screen.
     */
    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
