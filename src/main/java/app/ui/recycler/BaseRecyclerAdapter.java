/*
 * Generic RecyclerView adapter that subclasses fill in through hooks: the layout resource or view
 * to create, the holder type, and any extra binding. onCreateViewHolder builds each holder from
 * those hooks and gives it the adapter's handler, context, fragment manager and click listener.
 * Those setters therefore take effect only for holders created after they are called. A full bind
 * runs the bindItem hook and then the holder's own bind, while payload binds go straight to the
 * holder's onBindData.
 */
package app.ui.recycler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;
import app.util.ItemClickListener;

import java.util.HashMap;
import java.util.List;

public class BaseRecyclerAdapter<T extends ListItem> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Must be set through setItems before the list is laid out, because getItemCount and getItem
     * read it without a null check.
     */
    public List<T> items = null;
    public Handler handler = null;
    public Context context = null;
    public LayoutInflater inflater = null;
    public ItemClickListener<T> listener = null;
    public FragmentManager fragmentManager = null;
    public HashMap<String, BaseViewHolder> holderMap = null;
    public boolean attachToParent = true;

    public BaseRecyclerAdapter() {
    }

    public boolean isFooterEnabled() {
        return false;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The inflater is created lazily from the first context seen and then reused. Passing the
     * parent without attaching gives the inflated root layout params from the parent; with
     * attachToParent false, no root is passed and those params are not generated.
     */
    public View inflate(Context context, int layoutRes, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        ViewGroup p = attachToParent ? parent : null;
        return inflater.inflate(layoutRes, p, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Any error during binding is printed and swallowed, so the row stays partly bound instead
        // of crashing the list.
        try {
            T item = getItem(position);
            bindItem(holder, item);
            holder.bind(item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payloads, the superclass falls back to the full bind above. Otherwise only the
        // first payload is used: it is cast to ListItem and passed to onBindData.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            try {
                Object item = payloads.get(0);
                holder.onBindData((ListItem) item, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        int layout = getItemViewLayoutRes(parent.getContext(), viewType);
        // A positive layout resource takes priority; otherwise createItemView must supply the
        // view. Subclasses must override createViewHolder, because the default returns null and
        // the next line dereferences the holder.
        if (layout > 0) {
            view = inflate(parent.getContext(), layout, parent);
        } else {
            view = createItemView(parent.getContext(), viewType);
        }
        BaseViewHolder holder = createViewHolder(view, viewType);
        holder.setHandler(handler);
        holder.setContext(context);
        holder.attachFragmentManager(fragmentManager);
        holder.setItemClickListener(listener);
        return holder;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setAttachToParent(boolean attachToParent) {
        this.attachToParent = attachToParent;
    }

    public void setHolderMap(HashMap<String, BaseViewHolder> holderMap) {
        this.holderMap = holderMap;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public View createItemView(Context context, int viewType) {
        return null;
    }

    public int getItemViewLayoutRes(Context context, int viewType) {
        return 0;
    }

    public void bindItem(BaseViewHolder holder, T item) {
    }

    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return null;
    }
}
