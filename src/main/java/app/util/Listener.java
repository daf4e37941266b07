package app.util;

public interface Listener<T> {
    void accept(T listener);
}
