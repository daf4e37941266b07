/*
 * Answers, for an adapter position and its parent RecyclerView, whether to skip a divider.
 */
package app.util;

import androidx.recyclerview.widget.RecyclerView;

public interface DividerDecorationListener {
    boolean shouldSkipDivider(int position, RecyclerView parent);
}
