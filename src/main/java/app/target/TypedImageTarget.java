/*
 * ImageViewTarget whose fixed resourceType makes setResource show a Bitmap when it is 0 and a
 * Drawable for any other value.
 */
package app.target;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class TypedImageTarget extends ImageViewTarget {
    public final int resourceType;

    public TypedImageTarget(@NonNull ImageView view, int resourceType) {
        super(view);
        this.resourceType = resourceType;
    }
}
