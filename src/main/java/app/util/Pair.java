/*
 * Immutable pair whose second element must be a Parcelable. Equality compares both elements
 * null-safely with ObjectsCompat.
 */
package app.util;

import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

public final class Pair{
    public final Object first;
    public final Object second;

    public Pair(Object obj, Parcelable parcelable) {
        this.first = obj;
        this.second = parcelable;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        Object obj2 = pair.first;
        Object obj3 = this.first;
        return ObjectsCompat.equals(obj2, obj3) && ObjectsCompat.equals(pair.second, this.second);
    }

    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        // A null element hashes as 0, and the two hashes are XORed, so two elements with the same
        // hash give 0, and swapping first and second would not change the hash.
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return hashCode ^ i;
    }

    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
