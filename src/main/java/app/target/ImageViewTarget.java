/*
 * Binds an image load to an ImageView. It finds the view's target size, shows placeholder, error
 * or final images, and starts or stops any Animatable result along with lifecycle start and stop.
 * Size lookups go through the SizeDeterminer; when the view has no usable size yet, the callback
 * is queued there and one pre-draw listener is attached, and onLoadCleared detaches that listener
 * and empties the queue. The current request is kept as a view tag, and setResource needs the
 * object to be a TypedImageTarget, whose resourceType chooses between bitmap and drawable display.
 */
package app.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.Soltaro.smartik.R;

import java.util.ArrayList;

import helpers.CheckedItem;
import layout.SizeLayoutListener;
import request.Request;
import request.SingleRequest;

public abstract class ImageViewTarget extends BaseTarget {
    public final View view;
    public Animatable animatable;
    public final SizeDeterminer sizeDeterminer;

    public ImageViewTarget(@NonNull ImageView view) {
        CheckedItem.checkNotNull(view);
        this.view = view;
        sizeDeterminer = new SizeDeterminer(view);
    }

    /**
     * Example: a layout width of 200 with 10 px padding on each side gives 180, so the width is
     * ready at once, while a width of 0 before layout makes the callback wait. On the ready path
     * cb is cast to SingleRequest, so it must be one.
     */
    public final void getSize(@NonNull SizeReadyCallback cb) {
        SizeDeterminer sizeDeterminer = this.sizeDeterminer;
        int width = sizeDeterminer.getWidth();
        int height = sizeDeterminer.getHeight();
        // A dimension is usable when positive or Integer.MIN_VALUE (original size)
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            ((SingleRequest) cb).onSizeReady(width, height);
        } else {
            ArrayList callbacks = sizeDeterminer.callbacks;
            // The contains check keeps a callback from being queued twice when getSize is called
            // again before layout.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
            // Only one pre-draw listener is added per determiner, and every waiting callback
            // shares it.
            if (sizeDeterminer.layoutListener == null) {
                ViewTreeObserver viewTreeObserver = sizeDeterminer.view.getViewTreeObserver();
                sizeDeterminer.layoutListener = new SizeLayoutListener(sizeDeterminer);
                viewTreeObserver.addOnPreDrawListener(sizeDeterminer.layoutListener);
            }
        }
    }

    /**
     * setResource(null) blanks the view and drops the Animatable reference before the error
     * drawable is shown.
     */
    public final void onLoadFailed(Drawable errorDrawable) {
        setResource(null);
        ((ImageView) view).setImageDrawable(errorDrawable);
    }

    public final void removeCallback(@NonNull SizeReadyCallback cb) {
        sizeDeterminer.callbacks.remove(cb);
    }

    public final void onLoadStarted(Drawable placeholder) {
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    public final Request getRequest() {
        // The request lives in a view tag under a fixed id, so it stays with the view; any other
        // object stored under that id causes the exception below.
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);
        if (tag != null) {
            if (tag instanceof Request) {
                return (Request) tag;
            }
            throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
        }
        return null;
    }

    public final void setRequest(@NonNull SingleRequest request) {
        view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    /**
     * Undoes what getSize set up. The listener is removed only while the observer is alive,
     * because a dead ViewTreeObserver throws, and clearing the callbacks stops any queued size
     * callback from firing after the clear.
     */
    public final void onLoadCleared(Drawable placeholder) {
        SizeDeterminer sizeDeterminer = this.sizeDeterminer;
        ViewTreeObserver viewTreeObserver = sizeDeterminer.view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(sizeDeterminer.layoutListener);
        }
        sizeDeterminer.layoutListener = null;
        sizeDeterminer.callbacks.clear();
        // Any running animation is stopped here, before setResource(null) drops the only reference
        // to it.
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    /**
     * The resource must match resourceType: a Bitmap when it is 0 and a Drawable otherwise, or the
     * cast in setResource fails.
     */
    public final void onResourceReady(Object resource) {
        setResource(resource);
    }

    @Override
    public final void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    public final void setResource(@Nullable Object resource) {
        View view = this.view;
        // Casting this to TypedImageTarget means any other subclass fails here with
        // ClassCastException.
        int resourceType = ((TypedImageTarget) this).resourceType;

        switch (resourceType) {
            case 0:
                ((ImageView) view).setImageBitmap((Bitmap) resource);
                break;
            default:
                ((ImageView) view).setImageDrawable((Drawable) resource);
                break;
        }

        // An animated resource starts at once and is kept so that onStart and onStop can resume
        // and pause it; any other resource, null included, clears the reference.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    public final String describe() {
        return "Target for: " + this.view;
    }

    @NonNull
    public final String toString() {
        return describe();
    }
}
