/*
 * Click callback receiving the clicked view, its position and the item of type T.
 */
package app.util;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
