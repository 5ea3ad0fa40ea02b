/*
 * Combines two jobs on one pair of fields: building a MediaUriLoader from a loader registry, and
 * registering a broadcast receiver for a filter that subclasses supply. What receiver and owner
 * hold depends on the constructor, and each method casts them to the types it needs, so a subclass
 * must use the constructor whose arguments fit those casts or a ClassCastException follows.
 * Because unregister always clears receiver, each register call creates a new ActivityHolder.
 */
package app.ui.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.m1_2;

import java.io.File;
import java.util.HashSet;

import app.async.ErrorLogger;
import app.session.query.ViewModelProviderFactory;
import errors.RequestException;
import errors.ResponseException;
import loader.DataLoader;
import loader.LoaderRegistry;
import loader.ModelLoader;
import media.MediaUriLoader;
import query.QuerySource;
import signal.CancellationToken;

public abstract class ReceiverRegistration
        implements ModelLoader {
    public final Object owner;
    public Object receiver;

    public ReceiverRegistration(QuerySource source) {
        super();
        this.receiver = source;
        this.owner = new ViewModelProviderFactory(source);
    }

    /**
     * The parameter names are crossed: receiver gets the first argument and owner gets the second.
     */
    public ReceiverRegistration(Object owner, Object receiver) {
        super();
        this.receiver = owner;
        this.owner = receiver;
    }

    /**
     * Leaves receiver null; register fills it in later.
     */
    public ReceiverRegistration(EncryptConfirmListener encryptConfirmListener) {
        super();
        this.owner = encryptConfirmListener;
    }

    @Override
    public final DataLoader createLoader(LoaderRegistry registry) {
        return new MediaUriLoader(
                (Context) this.receiver,
                registry.getLoader(File.class, (Class) this.owner),
                registry
                        .getLoader(Uri.class, (Class) this.owner),
                (Class) this.owner
        );
    }

    public abstract IntentFilter createFilter();

    public abstract int getType();

    public abstract void onEvent();

    public abstract String readValue() throws RequestException, ResponseException;

    /**
     * b() is called only when this removal empties the set, so a token that was not in the set, or
     * one that leaves others behind, does not trigger it.
     */
    public final void removeObserver() {
        m1_2 fragment = (m1_2) this.receiver;
        CancellationToken token = (CancellationToken) this.owner;
        HashSet hashSet = fragment.e;
        if (hashSet.remove(token) && hashSet.isEmpty()) {
            fragment.b();
        }
    }

    /**
     * True when the two values match, or when neither is 2. Type 1 with expected 0 passes, while
     * type 2 with expected 1 does not.
     */
    public final boolean matchesState() {
        int type = ErrorLogger.getConnectionType(((m1_2) this.receiver).c.H);
        int expected = ((m1_2) this.receiver).a;
        return type == expected || (type != 2 && expected != 2);
    }

    /**
     * Unregisters first, so repeated calls never leave two registrations. A null filter, or one
     * with no actions, leaves nothing registered.
     */
    public final void register() {
        unregister();
        IntentFilter createFilter = createFilter();
        if (createFilter != null) {
            if (createFilter.countActions() != 0) {
                if (this.receiver == null) {
                    this.receiver = new ActivityHolder(0, this);
                }
                ((EncryptConfirmListener) this.owner).context.registerReceiver((BroadcastReceiver) this.receiver, createFilter);
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That exception is ignored, and receiver is cleared either way.
     */
    public final void unregister() {
        if (this.receiver != null) {
            try {
                ((EncryptConfirmListener) this.owner).context.unregisterReceiver((BroadcastReceiver) this.receiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.receiver = null;
        }
    }
}
