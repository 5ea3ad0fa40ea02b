/*
 * Intercepts rich-content commits on an input connection. Each commit is offered to a shared
 * delegate first, and it reaches the wrapped connection only when the delegate declines it.
 */
package app.zentatra;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import callbacks.ResultCallback;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final PermissionResultCallback delegate;

    public ContentCommitConnection(InputConnection target, PermissionResultCallback delegate) {
        // Passing false makes the wrapper immutable, so its target cannot be swapped later through
        // setTarget.
        super(target, false);
        this.delegate = delegate;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ResultCallback result = null;
        // InputContentInfo exists only from API 25. Below that, or when the info is null, the
        // delegate receives a null result.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            result = new ResultCallback(16, new ContentInfoImpl(inputContentInfo));
        }
        if (delegate.onCommitContent(result, flags, opts)) {
            return true;
        }
        // Content the delegate does not claim still reaches the original connection, including the
        // null and pre-25 cases.
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
