/*
 * Adapts the platform InputContentInfo to ContentInfoApi by forwarding every call to one wrapped
 * instance. That instance is either built here from URIs and a description or taken from an
 * existing object.
 */
package app.zentatra;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoImpl implements ContentInfoApi {
    public final InputContentInfo contentInfo;

    public ContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * The argument must be an InputContentInfo; any other type fails here with ClassCastException.
     */
    public ContentInfoImpl(Object contentInfo) {
        this.contentInfo = (InputContentInfo)contentInfo;
    }

    @Override
    public final void requestPermission() {
        this.contentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.contentInfo.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.contentInfo.getDescription();
    }

    @Override
    public final Object getInputContentInfo() {
        // Returns the wrapped instance itself rather than a copy, so callers and this adapter
        // share one object.
        return this.contentInfo;
    }

    @Override
    public final Uri getContentUri() {
        return this.contentInfo.getContentUri();
    }
}
