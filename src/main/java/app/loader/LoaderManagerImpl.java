/*
 * Pairs a LifecycleOwner with a LoaderViewModel obtained from the given ViewModelStore through
 * ViewModelProviderFactory and LoaderViewModel.FACTORY. The view model's int-keyed loaders table
 * is the state that dump inspects. dump writes nothing when that table is empty. toString
 * describes this manager and its owner by identity hash codes.
 */
package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import app.async.ErrorLogger;
import app.collection.IntObjectMap;
import app.session.query.ViewModelProviderFactory;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManager {
    public final LifecycleOwner owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore viewModelStore) {
        this.owner = owner;
        this.viewModel = (LoaderViewModel) new ViewModelProviderFactory(viewModelStore, LoaderViewModel.FACTORY, 0).get(LoaderViewModel.class);
    }

    public final void dump(String str, PrintWriter printWriter) {
        IntObjectMap sparseArrayCompat = this.viewModel.loaders;
        if (sparseArrayCompat.size > 0) {
            printWriter.print(str);
            printWriter.println("Loaders:");
            if (sparseArrayCompat.size > 0) {
                ErrorLogger.checkCast(sparseArrayCompat.values[0]);
                printWriter.print(str);
                printWriter.print("  #");
                printWriter.print(sparseArrayCompat.keys[0]);
                printWriter.print(": ");
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        // 128 is only the starting capacity; the builder grows if needed.
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        LifecycleOwner owner = this.owner;
        String simpleName;
        // With no owner the result ends in " in null}}", e.g. "LoaderManager{1a2b in null}}".
        if (owner == null) {
            simpleName = "null";
        } else {
            simpleName = owner.getClass().getSimpleName();
            // A class with an empty simple name, such as an anonymous class, falls back to the
            // full name after its last dot, e.g. "app.Foo$1" becomes "Foo$1".
            if (simpleName.length() <= 0) {
                simpleName = owner.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf('.');
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            sb.append(simpleName);
            sb.append('{');
            // With an owner the result looks like "LoaderManager{1a2b in MainActivity{3c4d}}".
            simpleName = Integer.toHexString(System.identityHashCode(owner));
        }
        sb.append(simpleName);
        sb.append("}}");
        return sb.toString();
    }
}
