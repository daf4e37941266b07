/*
 * Row of tab views where at most one child is shown selected. A child click either goes straight
 * to the item listener, when interceptClick is set, or passes through selectTab. selectTab updates
 * the selection and reports only a change of tab. A click on the tab already chosen goes to the
 * separate self-click listener. setSelectView updates the selection without reporting anything.
 */
package com.galdatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.ItemClickListener;

public class PagerTabLayout extends LinearLayout implements ItemClickListener<Integer> {
    /**
     * Receives reported clicks, with the position given both as the index and as the value.
     */
    public ItemClickListener<Integer> itemClickListener;
    /**
     * Called when the tab that is already selected is clicked again.
     */
    public ItemClickListener<Integer> selfClickListener;
    public boolean interceptClick;
    /**
     * The tab last chosen through selectTab, used to tell a new tab from a repeat click.
     */
    public View selectedView;

    public PagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemClick(View v, int position, Integer out) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(v, position, out);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The index is the child count before adding, which is the child's own position when it is
        // appended. Children inflated from XML have this listener replaced in onFinishInflate.
        final int childIndex = getChildCount();
        child.setOnClickListener(v -> selectTab(childIndex, true));
        super.addView(child, index, params);
    }

    public void configure(boolean interceptClick, ItemClickListener<Integer> listener) {
        this.itemClickListener = listener;
        this.interceptClick = interceptClick;
    }

    public void selectTab(int index, boolean clicked) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index out of range leaves every child unselected, and the method then returns at
            // the null check below.
            getChildAt(i).setSelected(i == index);
        }
        View clickView = getChildAt(index);
        if (clickView == null) {
            return;
        }
        // A repeat click goes only to selfClickListener and never to itemClickListener. A repeated
        // setSelectView does nothing.
        if (clickView.equals(this.selectedView)) {
            if (clicked && this.selfClickListener != null) {
                this.selfClickListener.onItemClick(clickView, index, index);
                return;
            }
            return;
        }
        this.selectedView = clickView;
        if (clicked) {
            onItemClick(clickView, index, Integer.valueOf(index));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
            final int clickPos = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With interceptClick set, the click is reported without changing the selected
                    // child or selectedView.
                    if (interceptClick) {
                        onItemClick(view, clickPos, clickPos);
                    } else {
                        selectTab(clickPos, true);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(ItemClickListener<Integer> listener) {
        // Also turns interceptClick off.
        configure(false, listener);
    }

    public void setOnItemClickSelf(ItemClickListener<Integer> listener) {
        this.selfClickListener = listener;
    }

    public void setSelectView(int index) {
        selectTab(index, false);
    }

    /**
     * Empty, so selecting the layout itself changes nothing and the tabs' own selected states are
     * not overwritten from above.
     */
    @Override
    public void setSelected(boolean selected) {

    }
}
