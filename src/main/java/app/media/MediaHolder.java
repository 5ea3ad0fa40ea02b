/*
 * Holds four collaborators that are fixed at construction: an entry list, a listener, a byte-array
 * pool and a content resolver. They sit in public final fields for other code to read directly. A
 * static block runs once when the class is first loaded.
 */
package app.media;

import android.content.ContentResolver;

import conversion.DateConverter;

import java.util.ArrayList;
import java.util.List;

import pool.ByteArrayPool;

public final class MediaHolder {

    static {
        new DateConverter(6);
    }

    public final List              entries;
    public final MediaListener  listener;
    public final ByteArrayPool dataSource;
    public final ContentResolver    resolver;


    /**
     * Stores each argument as given, without checks, so null is accepted; the entries field refers
     * to the caller's own list object.
     */
    public MediaHolder(ArrayList entries, MediaListener listener, ByteArrayPool dataSource, ContentResolver resolver) {
        this.listener   = listener;
        this.dataSource = dataSource;
        this.resolver   = resolver;
        this.entries    = entries;
    }


}
