/*
 * Base ViewHolder that carries an item, a view binding, and the handler, context and fragment
 * manager an adapter passes in. The binding is either given to the constructor or, when null,
 * created by reflection: for each resolved supertype argument that is a ViewBinder class, a new
 * instance is made, stored and attached to the item view. bind stores the item and then calls
 * onItemBound followed by onBound. attachFragmentManager and setItemClickListener wire the
 * attach/detach and click events to overridable hooks.
 */
package app.ui.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.TypeCallback;
import app.net.request.GenericTypeUtils;
import app.ui.binding.ViewBinder;
import app.ui.dimen.HandlerUtils;
import app.util.ItemClickListener;

import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseViewHolder<T, VB extends ViewBinder> extends RecyclerView.ViewHolder {

    public RecyclerView.Adapter adapter = null;
    public VB binding;
    public T item;
    public int position = 0;

    public FragmentManager fragmentManager = null;
    public Context context = null;
    public Handler handler = null;
    public LayoutInflater inflater = null;
    public ItemClickListener<T> itemClickListener = null;

    public String label = "";
    public String subtitle = "";
    public String tag = "";

    /**
     * Runs initBinding with the given binding. The view-only constructor below skips binding setup
     * and initViews entirely.
     */
    public BaseViewHolder(VB binding) {
        super(binding.getRoot());
        initBinding(binding);
    }

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    /**
     * The method's own type parameter T hides the class's item type. The caller's target type
     * decides the cast, so asking for the wrong view type fails at the assignment.
     */
    public final <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int res) {
        return getResources().getString(res);
    }

    public String getFormattedString(int res, Object... objects) {
        return getResources().getString(res, objects);
    }

    public void initBinding(VB binding) {
        // Context and inflater come from the item view here; a later setContext call from the
        // adapter overwrites the context.
        this.context = itemView.getContext();
        this.inflater = LayoutInflater.from(itemView.getContext());
        if (binding == null) {
            Class<?> klass = getClass();
            // create the binding from the resolved generic type argument
            GenericTypeUtils.forEachSuperTypeArgument(klass, new TypeCallback() {
                @Override
                public void onTypeResolved(Type type) {
                    // newInstance needs an accessible no-argument constructor on the binder class.
                    // Any failure is printed and leaves binding as it was.
                    if (ViewBinder.class.isAssignableFrom((Class<?>) type)) {
                        try {
                            VB obj = (VB) ((Class<?>) type).newInstance();
                            BaseViewHolder.this.binding = obj;
                            BaseViewHolder.this.binding.attach(itemView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } else {
            this.binding = binding;
        }

        // initViews runs last so that overrides can already use binding, context and inflater.
        initViews();
    }

    public void initViews() {
    }

    /**
     * Both post helpers hand the runnable to HandlerUtils along with the handler the adapter
     * supplied, which stays null until setHandler is called.
     */
    public void post(Runnable r) {
        HandlerUtils.post(handler, r);
    }

    public void postDelayed(Runnable r) {
        HandlerUtils.postDelayed(handler, r);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The position argument is not stored; setPosition is the only writer of the position field.
     * The item is bound through bind(T), which holders override.
     */
    public void bind(T item, int position) {
        bind(item);
    }

    public void bind(T item) {
        this.item = item;
        // Makes the row clickable before the hooks run, whether or not a click listener was set.
        this.itemView.setClickable(true);
        onItemBound(item);
        onBound();
    }

    public void onItemBound(T item) {
    }

    public void onBound() {
    }

    public BaseViewHolder<T, VB> attachFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        // Each call adds another attach-state listener, so calling this twice makes onAttached and
        // onDetached fire twice per event.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttached(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetached(v);
            }
        });
        return this;
    }

    public void onAttached(View view) {
    }

    public void onDetached(View view) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public BaseViewHolder<T, VB> setItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
        // The click listener is installed only once; a later listener replaces itemClickListener, and the
        // existing click handler picks it up. Clicks before bind are ignored because item is still
        // null.
        if (listener != null && !itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    // getAdapterPosition gives the row's current adapter position, which can
                    // differ from the position field.
                    itemClickListener.onItemClick(v, getAdapterPosition(), item);
                }
            });
        }

        return this;
    }

    public BaseViewHolder<T, VB> setPosition(int position) {
        this.position = position;
        return this;
    }

    public void onItemsChanged(List<T> items, int order) {
    }

    public void onBindData(T item, int pos) {
    }

    /**
     * Stores three display strings in label, subtitle and tag, and returns the holder for
     * chaining.
     */
    public BaseViewHolder setLabels(String originText, String labelText, String data) {
        label = originText;
        subtitle = labelText;
        tag = data;
        return this;
    }
}
