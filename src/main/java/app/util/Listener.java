/*
 * Single-method callback that Broadcaster runs once for each listener it visits.
 */
package app.util;

public interface Listener<T> {
    void invoke(T listener);
}
