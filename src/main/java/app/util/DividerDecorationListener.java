package app.util;

import androidx.recyclerview.widget.RecyclerView;

public interface DividerDecorationListener {
    boolean onItemSelected(int position, RecyclerView parent);
}
