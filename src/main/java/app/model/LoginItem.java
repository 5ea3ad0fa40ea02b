/*
 * Immutable item of id, label, type and path strings. Equality and hash use only id, so items
 * sharing an id count as the same whatever their other fields hold, and a null id makes hashCode
 * throw.
 */
package app.model;

import java.io.Serializable;

public final class LoginItem implements Serializable {
    public final String id;
    public final String label;
    public final String type;
    public final String path;

    public LoginItem(String id, String label, String type, String path) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoginItem other = (LoginItem) o;
        return id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
