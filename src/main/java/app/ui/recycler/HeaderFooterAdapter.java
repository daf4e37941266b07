/*
 * Presents the wrapped adapter's items between an optional header row and an optional footer row.
 * Each outer position maps to an inner one by subtracting the header count. The observer
 * registered on the wrapped adapter turns its change notices into shifted notices of this adapter.
 * Header and footer rows use reserved view types and FixedViewHolder, so only item rows reach the
 * wrapped adapter.
 */
package app.ui.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdatix.recycler.FooterLayout;
import com.galdatix.recycler.HeaderLayout;

import java.util.List;

/**
 * Wraps the list's own adapter: the header container (if any) is row 0, the wrapped items follow,
 * and the footer container (if any) is the last row. Changes announced by the wrapped adapter are
 * passed on shifted by the header count.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types at the very bottom of the int range, away from the small values adapters
     * usually use; the wrapped adapter must not return these two.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public Context context;
    public RecyclerView.Adapter originalAdapter;
    public HeaderLayout headerView;
    public FooterLayout footerView;
    public int orientation = LinearLayout.VERTICAL;

    public RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // The plain change notice also arrives here, with a null payload. With a header, a
            // change at wrapped position 2 is announced at position 3.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }
    };

    public HeaderFooterAdapter() {
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * The observer leaves the old adapter first, so that adapter's later changes no longer reach
     * this one; the full refresh then redraws every row.
     */
    public void setOriginalAdapter(RecyclerView.Adapter adapter) {
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(observer);
        }
        originalAdapter = adapter;
        if (originalAdapter != null) {
            originalAdapter.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public void setHeaderView(HeaderLayout headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(FooterLayout footerView) {
        this.footerView = footerView;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * All header content sits in one container, so there is at most one header row; the footer
     * works the same way.
     */
    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    public int getFooterCount() {
        return footerView != null ? 1 : 0;
    }

    public int getOriginalCount() {
        return originalAdapter != null ? originalAdapter.getItemCount() : 0;
    }

    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    /**
     * With a header and 5 wrapped items, position 0 is the header, 1 to 5 are items, and 6 is the
     * footer, since 6 >= 1 + 5.
     */
    public boolean isFooter(int position) {
        return getFooterCount() > 0 && position >= getHeaderCount() + getOriginalCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getOriginalCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // With a header, outer position 3 is wrapped position 2. The wrapped adapter is non-null
        // here, because without it there are no item rows.
        return originalAdapter.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(prepare(headerView));
        } else if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(prepare(footerView));
        }
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A header or footer container spans the list across its scrolling direction.
     */
    private View prepare(View view) {
        // A view can have only one parent, so the container is taken out of any previous parent
        // before a new holder gets it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // In a vertical list the container fills the width and wraps its height; in a horizontal
        // one it fills the height.
        if (LinearLayout.VERTICAL == orientation) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders carry no data from the wrapped adapter, so binding stops here.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        originalAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        originalAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
