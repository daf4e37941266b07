/*
 * Single-method callback that is handed a reflected java.lang.reflect.Type.
 */
package app.net.callback;

import java.lang.reflect.Type;

public interface TypeCallback {

    void onTypeResolved(Type type);
}
