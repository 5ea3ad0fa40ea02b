/*
 * Pool whose acquire and release run under one shared lock, so calls from several threads take
 * turns; acquire returns null when the pool is empty.
 */
package app.util;

import androidx.core.util.Pools;

public final class SynchronizedPool extends Pools.SimplePool {
    public final Object mLock = new Object();

    /**
     * SimplePool rejects a maxPoolSize of 0 or less with IllegalArgumentException.
     */
    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final boolean release(Object instance) {
        boolean released;
        synchronized (this.mLock) {
            released = super.release(instance);
        }
        return released;
    }

    @Override
    public final Object acquire() {
        Object acquired;
        synchronized (this.mLock) {
            acquired = super.acquire();
        }
        return acquired;
    }
}
