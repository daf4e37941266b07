/*
 * Reserves gaps between RecyclerView items in getItemOffsets and paints divider drawables into
 * them in onDraw. A GridLayoutManager gets a full grid of horizontal and vertical lines; a
 * LinearLayoutManager gets one divider after each item except the last, in its scrolling
 * direction. Header and footer counts from a HeaderFooterAdapter, the skipFirst and includeEdges
 * flags, and an optional callback decide which positions get no divider. Offsets and drawing read
 * the same sizes, so these must be set before layout for the lines to fill their gaps.
 */
package app.ui.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdatix.recycler.FooterLayout;
import com.galdatix.recycler.HeaderLayout;

import app.util.DividerDecorationListener;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = "c";

    /**
     * Height in pixels of horizontal lines, also used as top/bottom offsets; dividerWidth is the
     * width of vertical lines and the left/right offsets.
     */
    public int dividerHeight;
    public int dividerWidth;

    /**
     * Shorten the horizontal lines of a vertical list from its padded start and end; grid and
     * horizontal-list drawing ignore them.
     */
    public int insetStart;
    public int insetEnd;

    public DividerDecorationListener callback = null;
    public boolean drawBorder = false;
    /**
     * When false, a header at adapter position 0 of a linear list gets no offset. With a
     * HeaderFooterAdapter, drawing also starts at the second child whenever position 0 is visible.
     */
    public boolean skipFirst = true;

    public Drawable verticalDivider = null;
    public Drawable horizontalDivider = null;
    public boolean enabled = true;

    /**
     * In grids, true removes lines at the outer edges: outer offsets become zero, and neither the
     * padding strips nor the outer row and column lines are drawn. False paints border strips over
     * the padding.
     */
    public boolean includeEdges = false;

    /**
     * Paints horizontal lines above and below the first child of each visible row, and vertical
     * lines beside each child of the first visible row, each spanning the parent's full width or
     * height. Rows are found by child index j*spanCount, which treats every row as filling all
     * spans.
     */
    private void drawGrid(Canvas canvas, RecyclerView parent, int spanCount) {
        int firstPosition = -1;
        if ((parent.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
            firstPosition = llm.findFirstVisibleItemPosition();
        }

        // Header and footer children are subtracted from the child count used to work out the
        // number of rows.
        int skipCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            int footerCount = ((HeaderFooterAdapter) adapter).getFooterCount();
            int headerCount = ((HeaderFooterAdapter) adapter).getHeaderCount();
            skipCount = footerCount + headerCount;
        }

        // With includeEdges set and the list scrolled to the top, the loop below skips the first
        // row entirely.
        int skipRow = 0;
        if (includeEdges && firstPosition == 0) {
            skipRow = 1;
        }
        int childCount = parent.getChildCount() - skipCount;
        // The row count rounds up: 7 children at 3 spans give 7/3 = 2, plus 1 for the remainder,
        // so 3 rows.
        int currentCount = childCount / spanCount;
        if (childCount % spanCount != 0) {
            currentCount += 1;
        }

        if (horizontalDivider != null) {
            final int parentWidth = parent.getWidth();

            // Without includeEdges, the top and bottom padding areas are filled with the divider
            // as a border.
            if (!includeEdges) {
                //TOP
                int top = 0 + parent.getPaddingTop();
                horizontalDivider.setBounds(0, 0, parentWidth, top);
                horizontalDivider.draw(canvas);

                //BOTTOM
                int btop = parent.getHeight() - parent.getPaddingBottom();
                int bbottom = btop + parent.getPaddingBottom();
                horizontalDivider.setBounds(0, btop, parentWidth, bbottom);
                horizontalDivider.draw(canvas);
            }

            for (int j = skipRow; j < currentCount; j++) {
                int index = j * spanCount;
                final View child = parent.getChildAt(index);
                if (child == null) {
                    break;
                }

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (!includeEdges || j != 0) {
                    // The line sits just above the child's top margin and is dividerHeight tall.
                    // With includeEdges, the first row's top line and the last row's bottom line
                    // are left out.
                    int topTop = child.getTop() - params.topMargin - dividerHeight;
                    int topBottom = topTop + dividerHeight;
                    horizontalDivider.setBounds(0, topTop, parentWidth, topBottom);
                    horizontalDivider.draw(canvas);
                }

                if (!includeEdges || j != currentCount - 1) {
                    int bottomTop = child.getBottom() + params.bottomMargin;
                    int bottomBottom = bottomTop + dividerHeight;
                    horizontalDivider.setBounds(0, bottomTop, parentWidth, bottomBottom);
                    horizontalDivider.draw(canvas);
                }
            }
        }
        if (verticalDivider != null) {
            int parentHeight = parent.getHeight();

            if (!includeEdges) {
                // Same border treatment for the start and end padding strips, using the vertical
                // divider.
                int left = 0 + parent.getPaddingStart();
                verticalDivider.setBounds(0, 0, left, parentHeight);
                verticalDivider.draw(canvas);

                int rleft = parent.getWidth() - parent.getPaddingEnd();
                int rright = rleft + parent.getPaddingEnd();

                verticalDivider.setBounds(rleft, 0, rright, parentHeight);
                verticalDivider.draw(canvas);
            }

            // Vertical lines come only from the first spanCount children, the first visible row,
            // and are stretched to the parent's full height so they run through every row.
            for (int j = 0; j < spanCount; j++) {
                final View child = parent.getChildAt(j);
                if (child == null) {
                    break;
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (!includeEdges || j != 0) {
                    // For example, a child at left 120 with margin 0 and dividerWidth 4 gets a
                    // line from x 116 to 120.
                    int leftLeft = child.getLeft() - params.leftMargin - dividerWidth;
                    int leftRight = leftLeft + dividerWidth;
                    verticalDivider.setBounds(leftLeft, 0, leftRight, parentHeight);
                    verticalDivider.draw(canvas);

                }
                if (!includeEdges || j != spanCount - 1) {
                    int rightLeft = child.getRight() + params.rightMargin;
                    int rightRight = rightLeft + dividerWidth;
                    verticalDivider.setBounds(rightLeft, 0, rightRight, parentHeight);
                    verticalDivider.draw(canvas);
                }
            }
        }
    }

    /**
     * Vertical-list case: draws a dividerHeight-tall line below each child in the range from
     * getDividerRange, spanning the padded width minus the insets. Nothing is drawn when the
     * drawable is null or the height is zero.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent, Drawable dividerHorizontal) {
        if (dividerHorizontal == null || dividerHeight == 0) {
            return;
        }
        final int left = parent.getPaddingStart() + insetStart;
        final int right = parent.getWidth() - parent.getPaddingEnd() - insetEnd;

        int[] range = getDividerRange(parent);
        int first = range[0];
        int last = range[1];

        for (int i = first; i < last; i++) {
            final View child = parent.getChildAt(i);

            int position = parent.getLayoutManager().getPosition(child);
            int total = parent.getLayoutManager().getItemCount();
            // The last adapter item never gets a line, matching the zero offset getItemOffsets
            // gives it; the loop stops there.
            if (position == total - 1) {
                break;
            }

            // The callback gets the adapter position, as in getItemOffsets.
            boolean shouldSkip = callback != null && callback.shouldSkipDivider(position, parent);
            if (shouldSkip) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, inside the dividerHeight gap that
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            dividerHorizontal.setBounds(left, top, right, bottom);
            dividerHorizontal.draw(c);
        }
    }

    /**
     * Horizontal-list counterpart: a dividerWidth-wide line to the right of each child, across the
     * padded height, with the same last-item and callback rules.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent, Drawable dividerVertical) {
        if (dividerVertical == null || dividerWidth == 0) {
            return;
        }
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        int[] range = getDividerRange(parent);
        int first = range[0];
        int last = range[1];

        for (int i = first; i < last; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getLayoutManager().getPosition(child);
            int total = parent.getLayoutManager().getItemCount();
            if (position == total - 1) {
                break;
            }

            boolean shouldSkip = callback != null && callback.shouldSkipDivider(position, parent);
            if (shouldSkip) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            dividerVertical.setBounds(left, top, right, bottom);
            dividerVertical.draw(c);
        }
    }

    /**
     * Returns the child index range [first, last) to decorate, which by default covers all
     * children. With a HeaderFooterAdapter, the first child is dropped when skipFirst is false and
     * position 0 is visible, and footer children are cut from the end when the last item is
     * visible. For example, 10 children, 1 footer and the last item visible give the range 0 to 9.
     */
    private int[] getDividerRange(RecyclerView parent) {
        int first = 0;
        int last = parent.getChildCount();

        int total = parent.getLayoutManager().getItemCount();

        int firstPosition = -1;
        int lastPosition = -1;
        if ((parent.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
            firstPosition = llm.findFirstVisibleItemPosition();
            lastPosition = llm.findLastVisibleItemPosition();
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter wrapper = (HeaderFooterAdapter) adapter;
            int headerCount = wrapper.getHeaderCount();
            int footerCount = wrapper.getFooterCount();

            if (!skipFirst && firstPosition == 0) {
                first = 1;
            }

            if (lastPosition == total - 1) {
                last -= footerCount;
            }
        }

        return new int[]{first, last};
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setIncludeEdges(boolean includeEdges) {
        this.includeEdges = includeEdges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;

            // Grid default: each item gets dividerWidth on the left and right and dividerHeight on
            // the top and bottom, so neighbouring items sit twice the divider size apart. Edge
            // sides are trimmed only when includeEdges is set.
            outRect.set(dividerWidth, dividerHeight, dividerWidth, dividerHeight);

            if (includeEdges) {
                // A header keeps only its bottom offset, and a footer keeps only its right offset.
                if (view instanceof HeaderLayout) {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    return;
                }

                if (view instanceof FooterLayout) {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    return;
                }

                int pos = parent.getChildLayoutPosition(view);
                int childCount = parent.getAdapter().getItemCount();
                int headerCount = 0;
                int footerCount = 0;

                if (parent.getAdapter() instanceof HeaderFooterAdapter) {
                    HeaderFooterAdapter wrapper = (HeaderFooterAdapter) parent.getAdapter();
                    headerCount = wrapper.getHeaderCount();
                    footerCount = wrapper.getFooterCount();
                }

                // Positions become relative to the first non-header item, so the row and column
                // tests below start at 0.
                pos -= headerCount;
                childCount -= headerCount;

                int spanCount = glm.getSpanCount();

                // The first row loses its top gap only when there is no header; with a header, the
                // header's bottom gap already sits above it.
                if (headerCount == 0 && pos < spanCount) {
                    //在第一行
                    outRect.top = 0;
                }

                // With 3 spans, position 3 is in column 0 and loses its left gap, and position 5
                // is in column 2 and loses its right gap.
                if (pos % spanCount == 0) {
                    //左边
                    outRect.left = 0;
                }
                if (pos % spanCount == spanCount - 1) {
                    //最右边
                    outRect.right = 0;
                }

                // With 7 items and 3 spans, positions 6 and up count as the last row: (7-1)/3 = 2,
                // and 2*3 = 6; with 6 items, positions 3 and up.
                if (footerCount == 0 &&
                        pos >= ((childCount - 1) / spanCount) * spanCount) {
                    //最后一行不用打印底图线
                    outRect.bottom = 0;
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;

            // count is the layout manager's item count, so pos == count - 1 below is the last item
            // the RecyclerView shows.
            int count = llm.getItemCount();
            int pos = parent.getChildLayoutPosition(view);
            parent.getAdapter().getItemCount();
            int headerCount = 0;
            int footerCount = 0;

            if (parent.getAdapter() instanceof HeaderFooterAdapter) {
                HeaderFooterAdapter wrapper = (HeaderFooterAdapter) parent.getAdapter();
                headerCount = wrapper.getHeaderCount();
                footerCount = wrapper.getFooterCount();
            }

            // Every item goes through the divider rules except a header at position 0 when
            // skipFirst is false; that header gets no offset.
            if (skipFirst || (headerCount <= 0 || pos != 0)) {
                // The last item gets no gap, matching the draw loops, which stop before it.
                if (pos == count - 1) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                if (footerCount > 0 && pos == count - 1) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                // Here too the callback gets the adapter position.
                boolean shouldSkip = callback != null && callback.shouldSkipDivider(pos, parent);
                if (shouldSkip) {
                    return;
                }

                // Horizontal lists reserve dividerWidth to the right of each item and vertical
                // lists reserve dividerHeight below it, which is where drawVerticalDividers and
                // drawHorizontalDividers paint.
                if (llm.HORIZONTAL == llm.getOrientation()) {
                    outRect.set(0, 0, dividerWidth, 0);
                } else {
                    outRect.set(0, 0, 0, dividerHeight);
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Chooses the painter by layout manager. Grids are checked first because GridLayoutManager
     * extends LinearLayoutManager. Vertical lists get horizontal lines, horizontal lists get
     * vertical lines, and other layout managers get nothing drawn.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            drawGrid(c, parent, spanCount);
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (LinearLayoutManager.VERTICAL == orientation) {
                drawHorizontalDividers(c, parent, horizontalDivider);
            } else {
                drawVerticalDividers(c, parent, verticalDivider);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSkipFirst(boolean skipFirst) {
        this.skipFirst = skipFirst;
    }

    public void setHorizontalDivider(Drawable horizontalDivider) {
        this.horizontalDivider = horizontalDivider;
    }

    public void setInsets(int insetStart, int insetEnd) {
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
    }

    /**
     * When set, the callback can cancel the divider after a given position, in both the offsets
     * and the drawing.
     */
    public void setDividerCallback(DividerDecorationListener callback) {
        this.callback = callback;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setVerticalDivider(Drawable verticalDivider) {
        this.verticalDivider = verticalDivider;
    }
}
