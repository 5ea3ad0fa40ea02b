/*
 * Holds the int-keyed loaders table that LoaderManagerImpl reads. FACTORY is the ViewModelFactory
 * passed when this model is obtained from a store. onCleared resets the table's values and size
 * when the model is discarded.
 */
package app.loader;

import androidx.lifecycle.ViewModel;

import app.async.ErrorLogger;
import app.collection.IntObjectMap;
import app.factory.ViewModelFactory;

public final class LoaderViewModel extends ViewModel {
    public static final ViewModelFactory FACTORY = new ViewModelFactory(1);
    public final IntObjectMap loaders = new IntObjectMap();

    @Override
    public final void onCleared() {
        IntObjectMap sparseArrayCompat = this.loaders;
        if (sparseArrayCompat.size > 0) {
            ErrorLogger.checkCast(sparseArrayCompat.values[0]);
            throw null;
        }
        int count = sparseArrayCompat.size;
        Object[] values = sparseArrayCompat.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        sparseArrayCompat.size = 0;
    }
}
