/*
 * Keeps items in a plain list where each is added once by reference identity, and drops null
 * entries during every search or removal. Methods that change a list are synchronized on this
 * instance, except containsItem, which also removes nulls.
 */
package app.ui.dimen;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of distinct items compared by identity; null entries are dropped
 * while the list is searched.
 */
public class ListenerList<T> {

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isReferenceAlive(
            Reference<? extends Object> reference) {
        return reference != null && reference.get() != null;
    }

    /**
     * Public, so code that touches items directly bypasses the lock the methods take.
     */
    public List<T> items = new ArrayList<T>();

    private boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public synchronized void addListener(T item) {
        if (containsItem(items, item)) {
            return;
        }
        items.add(item);
    }

    /**
     * addTo and removeFrom act on any list passed in but lock this ListenerList, not that list.
     */
    public synchronized void addTo(List<T> list, T item) {
        if (containsItem(list, item)) {
            return;
        }
        list.add(item);
    }

    /**
     * Uses ==, not equals, so two equal but distinct objects are both accepted; it also removes
     * nulls from array, so it changes the list while only answering a query.
     */
    public boolean containsItem(List array, T object) {
        Iterator iter = array.iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            if (next == null) {
                iter.remove();
                continue;
            }
            if (object == next) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        this.items.clear();
    }

    public synchronized void removeListener(T item) {
        removeFrom(items, item);
    }

    /**
     * Removes every occurrence of item, not just the first, plus any nulls met on the way.
     */
    public synchronized void removeFrom(List<T> list, T item) {
        try {
            Iterator<T> iter = list.iterator();
            while (iter.hasNext()) {
                T n = iter.next();
                if (n == null) {
                    iter.remove();
                    continue;
                }
                if (item == n) {
                    iter.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
