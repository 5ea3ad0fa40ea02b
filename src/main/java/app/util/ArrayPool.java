/*
 * Pool contract: acquire hands out an object, and release takes one back and returns a boolean.
 */
package app.util;

public interface ArrayPool {
    Object acquire();

    boolean release(Object obj);
}
