/*
 * Read access to committed content's URIs and description, permission requests and the wrapped
 * platform object.
 */
package app.zentatra;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoApi {
    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();

    Object getInputContentInfo();

    Uri getContentUri();
}
