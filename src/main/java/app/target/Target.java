/*
 * Contract between an image request and the place it displays: a size lookup with queued
 * callbacks, notices that a load started, succeeded, failed or was cleared, and storage of the
 * request. Start, stop and destroy come from Glide's LifecycleListener.
 */
package app.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface Target extends LifecycleListener {
    void getSize(@NonNull SizeReadyCallback cb);

    void onLoadFailed(Drawable errorDrawable);

    void removeCallback(@NonNull SizeReadyCallback cb);

    void onLoadStarted(Drawable placeholder);

    Request getRequest();

    void setRequest(SingleRequest request);

    void onLoadCleared(Drawable placeholder);

    void onResourceReady(Object resource);
}
