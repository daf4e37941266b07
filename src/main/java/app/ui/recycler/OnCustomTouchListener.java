package app.ui.recycler;

/**
 * Touch hook of a CustomRecyclerView, kept by setOnCustomRecyclerTouchListener.
 */
public interface OnCustomTouchListener {
}
