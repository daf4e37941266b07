/*
 * A RecyclerView that gives the framework a HeaderFooterAdapter wrapping the caller's adapter, so
 * header and footer views can be stacked in HeaderLayout and FooterLayout containers ahead of and
 * after the items. It also installs one DividerItemDecoration and forwards the divider setters to
 * it. A weakly held listener can take over invalidate. In horizontal lists, drag direction decides
 * whether the parent may intercept touches. initialize creates wrapperAdapter, which setAdapter
 * and the add methods use directly; release nulls it along with the containers and the decoration.
 */
package com.galdatix.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.DividerDecorationListener;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.HeaderFooterAdapter;
import app.ui.recycler.OnCustomTouchListener;

import com.galdatix.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class CustomRecyclerView extends RecyclerView implements DividerDecorationListener {
    public final static String TAG = CustomRecyclerView.class.getSimpleName();

    /**
     * Set only by setLayoutManager with a LinearLayoutManager (GridLayoutManager included); read
     * by the touch handlers.
     */
    public boolean horizontal;
    public int dividerHeight;
    public int dividerWidth;
    /**
     * Drags must exceed twice this scaled slop before the touch handlers pick a direction.
     */
    public int touchSlop = 0;
    public DividerItemDecoration itemDecoration = null;
    /**
     * The caller's adapter; the framework itself only ever receives wrapperAdapter.
     */
    public Adapter originalAdapter;
    public HeaderFooterAdapter wrapperAdapter;
    public HeaderLayout headerLayout;
    public FooterLayout footerLayout;
    /**
     * Held weakly, so the view does not keep the listener reachable; invalidate falls back to the
     * normal path once it is collected.
     */
    public WeakReference<OnInvalidateListener> invalidateActionRef;
    public OnCustomTouchListener touchListener;
    public SparseArray<LinkedList<ViewHolder>> recycledViews;
    /**
     * Raw screen coordinates of the gesture start (down) and the latest move (last). A zero down
     * coordinate means no start point has been recorded yet.
     */
    public float lastY;
    public float lastX;
    public float downY;
    public float downX;
    public int moveCount = 0;
    public DividerDecorationListener dividerListener;
    public boolean swipeEnabled;

    public CustomRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public static HeaderFooterAdapter getWrapperAdapter(CustomRecyclerView recyclerView) {
        return recyclerView.wrapperAdapter;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 1.5 dp at density 3
     * gives 4.5 + 0.5 = 5, and 1 dp at density 2.625 gives 3.125, which truncates to 3.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Without a delegate no divider is skipped.
     */
    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        if (null != dividerListener) {
            return dividerListener.shouldSkipDivider(position, parent);
        }

        return false;
    }

    public void addFooterView(View view) {
        // Index -1 makes ViewGroup.addView append the view at the end of the container.
        addFooterView(view, -1);
    }

    public void addFooterView(View view, int index) {
        // The container is created lazily on the first footer. Its orientation comes from the
        // layout manager and defaults to vertical for other managers. RecyclerView's orientation
        // constants share LinearLayout's values, so the comparison below is valid.
        if (footerLayout == null) {
            int orientation = LinearLayout.VERTICAL;

            if (getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) getLayoutManager()).getOrientation();
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation();
            }

            if (LinearLayout.VERTICAL == orientation) {
                // Inflating with this as the parent but not attaching it keeps the XML root layout
                // params; the horizontal variant uses a null parent, so its root params are
                // dropped.
                footerLayout = (FooterLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_recycle_footer, this, false);
            } else {
                footerLayout = (FooterLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_recycle_footer_horizontal, null);
            }

            // The wrapper learns about the container and orientation once; later calls only add
            // children to the existing container.
            wrapperAdapter.setFooterView(footerLayout);
            wrapperAdapter.setOrientation(orientation);
        }

        footerLayout.addView(view, index);
        // Adding a view can shift every item position, so the whole wrapper is refreshed.
        wrapperAdapter.notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        addHeaderView(view, -1);
    }

    public void addHeaderView(View view, int index) {
        if (headerLayout == null) {
            int orientation = LinearLayout.VERTICAL;

            if (getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) getLayoutManager()).getOrientation();
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation();
            }

            if (LinearLayout.VERTICAL == orientation) {
                // Same lazy creation as the footer; the header container is handed to the wrapper
                // only once.
                headerLayout = (HeaderLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_recycle_header, this, false);
            } else {
                headerLayout = (HeaderLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_recycle_header_horizontal, null);
            }

            wrapperAdapter.setHeaderView(headerLayout);
            wrapperAdapter.setOrientation(orientation);
        }

        headerLayout.addView(view, index);
        wrapperAdapter.notifyDataSetChanged();
    }

    public void initialize() {
        // Must run before any adapter or header/footer call, because those use wrapperAdapter
        // without a null check.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        recycledViews = new SparseArray<>();

        wrapperAdapter = new HeaderFooterAdapter();
        wrapperAdapter.attachContext(getContext());
        itemDecoration = new DividerItemDecoration();
        addItemDecoration(itemDecoration);

        // Returning null makes RecyclerView fall through to its normal cache and pool lookup for
        // every position.
        ViewCacheExtension viewCacheExt = new ViewCacheExtension() {
            public View getViewForPositionAndType(Recycler recycler, int position, int type) {
                return null;
            }
        };

        setViewCacheExtension(viewCacheExt);
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void release() {
        // Calls the superclass directly because the override would hand wrapperAdapter back to the
        // framework.
        super.setAdapter(null);

        if (null != headerLayout) {
            headerLayout.removeAllViews();
            headerLayout = null;
        }

        if (null != footerLayout) {
            footerLayout.removeAllViews();
            footerLayout = null;
        }

        clearOnScrollListeners();

        originalAdapter = null;
        invalidateActionRef = null;

        // The decoration is detached before its reference is dropped; afterwards the divider
        // setters do nothing.
        removeItemDecoration(itemDecoration);
        itemDecoration = null;
        wrapperAdapter = null;
    }

    public void removeDividerDecoration() {
        // The decoration object stays referenced, so the divider setters still change it while it
        // is detached.
        removeItemDecoration(itemDecoration);
    }

    // When a listener is registered, it takes over invalidation instead of the view itself.
    public void invalidate() {
        // Once the listener has been collected, the view invalidates itself again.
        if (null != invalidateActionRef) {
            // get() returns null once the listener has been garbage collected.
            OnInvalidateListener action = invalidateActionRef.get();

            if (null != action) {
                action.onInvalidate();
            } else {
                super.invalidate();
            }
        } else {
            super.invalidate();
        }
    }

    public void removeFooterView(View view) {
        if (null != footerLayout) {
            // Does nothing if no footer was ever added; the refresh is skipped after release.
            footerLayout.removeView(view);

            if (null != wrapperAdapter) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(View view) {
        if (null != headerLayout) {
            // Does nothing if no header was ever added; the refresh is skipped after release.
            headerLayout.removeView(view);

            if (null != wrapperAdapter) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateDividerOffset(int offset, int divide) {
        if (null != itemDecoration) {
            itemDecoration.setInsets(offset, divide);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;

        // Exceptions from the superclass are printed and swallowed, and the event is then treated
        // as not intercepted.
        try {
            intercept = super.onInterceptTouchEvent(e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Raw coordinates are screen-relative, so they stay comparable while the list moves under
        // the finger.
        float screenX = e.getRawX();
        float screenY = e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = screenX;
                lastX = screenX;
                downY = screenY;
                lastY = screenY;

                moveCount = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Zero start coordinates mean no DOWN was recorded or tracking was reset by
                // requestDisallowInterceptTouchEvent(false), so this move becomes the new start. A
                // touch exactly at screen x or y 0 takes this branch too.
                if (0f == downX || 0f == downY) {
                    downX = screenX;
                    lastX = screenX;
                    downY = screenY;
                    lastY = screenY;
                } else {
                    float deltaX = Math.abs(screenX - downX);
                    float deltaY = Math.abs(screenY - downY);

                    float moveX = Math.abs(screenX - lastX);
                    float moveY = Math.abs(screenY - lastY);

                    lastX = screenX;
                    lastY = screenY;

                    ViewParent parent = getParent();

                    // In a horizontal list, vertical drags go back to the parent, horizontal ones stay here.
                    if (null != parent && horizontal) {
                        // With touchSlop 8 the threshold is 16. A drag from (100,100) to (105,130)
                        // has deltaY 30 > 16 and > deltaX 5, so the parent may intercept and this
                        // view declines the gesture.
                        if ((deltaY > touchSlop * 2) && (deltaY > deltaX)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                            return false;
                        }

                        // A drag from (100,100) to (130,105) is mostly horizontal, so the parent
                        // is told not to intercept and the list keeps the gesture.
                        if ((deltaX > touchSlop * 2) && (deltaX > deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                break;
            }

            default: {
                break;
            }
        }

        // For DOWN, UP and all other actions the superclass result is returned unchanged.
        return intercept;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout exceptions are printed and swallowed, so that pass leaves the children where the
        // superclass stopped.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = false;

        try {
            // The superclass always handles the event first, even when the direction check below
            // then returns false.
            handled = super.onTouchEvent(e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        float screenX = e.getRawX();
        float screenY = e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = screenX;
                lastX = screenX;
                downY = screenY;
                lastY = screenY;

                moveCount = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (0f == downX || 0f == downY) {
                    downX = screenX;
                    lastX = screenX;
                    downY = screenY;
                    lastY = screenY;
                } else {
                    float deltaX = Math.abs(screenX - downX);
                    float deltaY = Math.abs(screenY - downY);

                    float moveX = Math.abs(screenX - lastX);
                    float moveY = Math.abs(screenY - lastY);

                    lastX = screenX;
                    lastY = screenY;

                    ViewParent parent = getParent();

                    // The same direction rule as in onInterceptTouchEvent, applied to events this
                    // view handles itself.
                    if (null != parent && horizontal) {
                        if ((deltaY > touchSlop * 2) && (deltaY > deltaX)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                            return false;
                        }

                        if ((deltaX > touchSlop * 2) && (deltaX > deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                break;
            }

            default: {
                break;
            }
        }

        return handled;
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean isDisallow) {
        super.requestDisallowInterceptTouchEvent(isDisallow);

        // Any call with false clears the start point, so the next MOVE starts measuring again from
        // its own position.
        if (!isDisallow) {
            downY = downX = 0;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is stored and handed to the wrapper, and the framework receives
        // only the wrapper.
        originalAdapter = adapter;

        wrapperAdapter.setOriginalAdapter(originalAdapter);
        super.setAdapter(wrapperAdapter);

        // The span lookup is installed only if a GridLayoutManager is set before setAdapter.
        // Header and footer positions span the whole row: with spanCount 3 they return 3, and
        // items return 1.
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) getLayoutManager());
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The wrapper is read through the static accessor each time spans are
                    // computed, not captured when the lookup is created.
                    return (getWrapperAdapter(CustomRecyclerView.this).isHeader(position) || getWrapperAdapter(
                        CustomRecyclerView.this).isFooter(position)) ? gridManager.getSpanCount()
                        : 1;
                }
            });
        }
    }

    public void setDividerHeight(float divide) {
        // Converts dp to px, then stores the value again through the px setter, which also updates
        // the decoration.
        dividerHeight = dpToPx(getContext(), divide);
        setDividerHeightPx(dividerHeight);
    }

    public void setDividerHeightPx(int divide) {
        dividerHeight = divide;

        // Like the other divider setters, this changes nothing after release has nulled the
        // decoration.
        if (null != itemDecoration) {
            itemDecoration.setDividerHeight(divide);
        }
    }

    public void setDividerWidth(float divide) {
        dividerWidth = dpToPx(getContext(), divide);
        setDividerWidthPx(dividerWidth);
    }

    public void setDividerWidthPx(int divide) {
        dividerWidth = divide;

        if (null != itemDecoration) {
            itemDecoration.setDividerWidth(divide);
        }
    }

    public void setDrawCenter(boolean drawCenter) {
        if (null != itemDecoration) {
            itemDecoration.setIncludeEdges(drawCenter);
        }
    }

    public void setHasTopLine(boolean hasTopLine) {
        if (null != itemDecoration) {
            itemDecoration.setSkipFirst(hasTopLine);
        }
    }

    public void setHorizontalDrawable(Drawable drawable) {
        if (null != itemDecoration) {
            itemDecoration.setHorizontalDivider(drawable);
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        // Other layout managers leave the flag at its previous value, which starts as false.
        if (layout instanceof LinearLayoutManager) {
            horizontal = ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }
    }

    public void setOnCustomRecyclerTouchListener(OnCustomTouchListener listener) {
        touchListener = listener;
    }

    public void setOnCustomRecyclerViewAction(OnInvalidateListener action) {
        // Replaces any earlier listener; the caller must keep a strong reference for it to stay in
        // effect.
        invalidateActionRef = new WeakReference<>(action);
    }

    public void setOnDividerDecorationListener(DividerDecorationListener listener) {
        dividerListener = listener;
    }

    public void setShowLastItem(boolean showLastItem) {
        if (null != itemDecoration) {
            itemDecoration.setDrawBorder(showLastItem);
        }
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnabled = enable;
    }

    public void setVerticalDrawable(Drawable drawable) {
        if (null != itemDecoration) {
            itemDecoration.setVerticalDivider(drawable);
        }
    }

    /**
     * Called by invalidate in place of the view's own invalidation while a registered listener is
     * still reachable.
     */
    public interface OnInvalidateListener {
        void onInvalidate();
    }
}
