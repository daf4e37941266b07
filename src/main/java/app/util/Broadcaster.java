/*
 * Calls a callback once for each listener in a collection, iterating a snapshot copy so the
 * original may change during the calls, and skips null entries.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class Broadcaster {

    public static <T> void broadcast(Collection<T> listeners, Listener<T> callback) {
        if (listeners == null) return;
        for (Iterator<T> it = new ArrayList<T>(listeners).iterator(); it.hasNext(); ) {
            try {
                T item = it.next();
                if (item == null) {
                    it.remove();
                    continue;
                }
                try {
                    // A listener that throws is logged and skipped, and the rest are still called.
                    callback.invoke(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignore) {
                // ignore
            }
        }
    }
}
