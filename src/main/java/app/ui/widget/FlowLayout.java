package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.util.ItemClickListener;

/**
 * 自定义ViewGroup
 * 实现流式布局
 *
 * @param <T> 泛型
 */
@SuppressWarnings("unused")
public abstract class FlowLayout<T> extends LinearLayout {
    public static final String TAG = FlowLayout.class.getSimpleName();
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    public int contentHeight = 0;
    public int currentPosition = 0;
    public boolean hasTopPadding = true;
    public boolean useStartPadding = true;
    public int currentRowWidth = 0;
    public int totalHeight = 0;
    public int maxLines = Integer.MAX_VALUE;
    public int currentLines = 0;
    public int leftPadding = 0;
    public ItemClickListener itemClickListener = null;
    public OnLinesChangedListener customTagsListener = null;
    public boolean isRtl;

    /**
     * @param context 上下文
     * @param attrs   属性
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTagsGridView);
        // The attribute tags_spacing_horizontal holds the gap between rows and
        // tags_spacing_vertical the gap between items in a row.
        verticalSpacing = a.getDimensionPixelOffset(R.styleable.CustomTagsGridView_tags_spacing_horizontal, 0);
        useStartPadding = a.getBoolean(R.styleable.CustomTagsGridView_tags_padding_start, true);
        hasTopPadding = a.getBoolean(R.styleable.CustomTagsGridView_tags_padding_top, true);
        horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CustomTagsGridView_tags_spacing_vertical, 0);
        a.recycle();
        // The start offset begins as the horizontal spacing; onFinishInflate later zeroes it or adds
        // the view's start padding.
        leftPadding = horizontalSpacing;
        isRtl = MelonModApp.instance.isLayoutRtl();
    }

    /**
     * 累积item累计宽度
     *
     * @param child          子节点
     * @param index          子节点索引
     * @param width          宽度
     * @param widthMeasure   测量宽度
     * @param heightMeasure  测量高度
     */
    public void accumulateChildWidth(View child, int index, int width,
                                     int widthMeasure, int heightMeasure) {
        // A child that fits advances the row by its width plus the gap between items.
        currentRowWidth += child.getMeasuredWidth() + horizontalSpacing;

    }

    /**
     * 换行并检查子项是否放得下
     *
     * @param child          子节点
     * @param index          子节点索引
     * @param width          宽度
     * @param widthMeasure   测量宽度
     * @param heightMeasure  测量高度
     */
    public void layoutChildWithWrapCheck(View child, int index, int width,
                                         int widthMeasure, int heightMeasure) {
        // The first child's height is added by onMeasure itself, so only later rows add height
        // here.
        if (index > 0) {
            totalHeight += verticalSpacing + child.getMeasuredHeight();
        }
        // The row restarts at the start offset before the fit check for the wrapped child.
        currentRowWidth = leftPadding;

        if (currentRowWidth + child.getMeasuredWidth() + horizontalSpacing > width) {
            wrapToNewLine(child, index, width, widthMeasure,
                    heightMeasure);
        } else {
            currentRowWidth += child.getMeasuredWidth() + horizontalSpacing;
        }
    }

    /**
     * 包装为新行
     *
     * @param child          子节点
     * @param index          子节点索引
     * @param width          宽度
     * @param widthMeasure   测量宽度
     * @param heightMeasure  测量高度
     */
    public void wrapToNewLine(View child, int index, int width,
                              int widthMeasure, int heightMeasure) {

        /*
         * 调整子项宽度，填充父布局剩余空间
         */
        measureChildWidth(child, width - currentRowWidth - horizontalSpacing,
                widthMeasure, heightMeasure);

        currentRowWidth = leftPadding;
        if (index > 0) {
            totalHeight += verticalSpacing + child.getMeasuredHeight();
        }
    }

    /**
     * 测量子项宽度
     *
     * @param child          子节点
     * @param width          宽度
     * @param widthMeasure   测量宽度
     * @param heightMeasure  测量高度
     * <p>
     * 重新测量当前布局宽度（MeasureSpec.EXACTLY模式）
     */
    public void measureChildWidth(View child, int width,
                                  int widthMeasure, int heightMeasure) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
                        MeasureSpec.EXACTLY));
    }

    /**
     * 布局内容
     *
     * @param changed 是否发生了改变
     * @param l       left
     * @param t       top
     * @param r       right
     * @param b       bottom
     *
     * 布局流式控件
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The full width is used to mirror positions in RTL, while the wrap test uses width minus
        // end padding.
        int plTotalWidth = getWidth();
        int plLeft = leftPadding;
        int plTop = hasTopPadding ? verticalSpacing : 0;
        plTop += getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int realWidth = getRealWidth();
            // Here the gap between items is horizontalSpacing, while verticalSpacing is the gap
            // between rows.
            if (plLeft + childWidth + horizontalSpacing > realWidth) {
                plLeft = leftPadding;
                plTop += childHeight + verticalSpacing;
                // contentHeight is only updated when a wrap happens, so a single row leaves it at
                // its previous value.
                contentHeight = plTop + childHeight + verticalSpacing;
            }

            int plRight = plLeft + childWidth;
            int plBottom = plTop + childHeight;
            int layoutLeft = plLeft;
            if (isRtl) {
                // 从右向左时镜像摆放
                layoutLeft = plTotalWidth - plLeft - childWidth;
            }
            child.layout(layoutLeft, plTop, layoutLeft + childWidth, plBottom);
            plLeft = plRight + horizontalSpacing;
        }

        // The listener is told the line count from the last measure pass once every child is
        // placed.
        if (customTagsListener != null) {
            customTagsListener.onLinesChanged(currentLines, maxLines);
        }
    }

    public int getRealWidth() {
        return getWidth() - getPaddingEnd();
    }

    /**
     * 测量内容
     *
     * @param widthMeasureSpec  宽度测量模式
     * @param heightMeasureSpec 高度测量模式
     *
     * 测量视图
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        currentRowWidth = leftPadding;
        // Height starts with the optional top spacing plus top and bottom padding, then adds the
        // first child and one step per new row.
        totalHeight = hasTopPadding ? verticalSpacing : 0;
        totalHeight += getPaddingTop() + getPaddingBottom();
        currentLines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            boolean needNewLine = false;

            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            if (i == 0) {
                totalHeight += child.getMeasuredHeight();
            }

            // A child starts a new row when the running width plus its width and gap would pass
            // the width minus end padding.
            if (currentRowWidth + child.getMeasuredWidth() + horizontalSpacing > width - getPaddingEnd()) {
                needNewLine = true;
            }

            if (needNewLine) {
                currentLines++;
                // Once maxLines is reached measuring stops; unless this was the last child,
                // currentLines is raised one more so the listener can tell items were left out.
                if (currentLines >= maxLines) {
                    currentLines += (i == getChildCount() - 1) ? 0 : 1;
                    break;
                }

                // A running width equal to the start offset marks a row start, so the child is
                // shrunk in place instead of wrapping again.
                if (currentRowWidth == leftPadding) {
                    wrapToNewLine(child, i, width, widthMeasureSpec,
                            heightMeasureSpec);
                } else {
                    layoutChildWithWrapCheck(child, i, width, widthMeasureSpec,
                            heightMeasureSpec);
                }
            } else {
                accumulateChildWidth(child, i, width, widthMeasureSpec,
                        heightMeasureSpec);
            }
        }

        setMeasuredDimension(width, totalHeight);
    }

    /**
     * 完成布局初始化
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!useStartPadding) {
            leftPadding = 0;
        }
        // Runs after inflation so the start padding set in XML is known; setLeftPadding after this
        // replaces the whole value.
        leftPadding += getPaddingStart();
    }

    /**
     * 设置顶部填充
     *
     * @param hasTopPadding 是否有顶部填充
     */
    public void setHasTopPadding(boolean hasTopPadding) {
        this.hasTopPadding = hasTopPadding;
    }

    /**
     * Set current child selected
     *
     * @param selected 选择
     */
    public void setCurrentChildSelected(boolean selected) {
        // Out-of-range positions are ignored, so setSelection with a bad index only clears the old
        // selection.
        if (currentPosition >= 0 && currentPosition < getChildCount()) {
            getChildAt(currentPosition).setSelected(selected);
        }
    }

    /**
     * Get current lines
     *
     * @return int
     */
    public int getCurrentLines() {
        return currentLines;
    }

    /**
     * Get vertical spacing
     *
     * @return int
     */
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * Get horizontal spacing
     *
     * @return int
     */
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    /**
     * Get content height
     *
     * @return int
     */
    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Get current position
     *
     * @return int
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Set left padding
     *
     * @param margin 边距
     */
    public void setLeftPadding(final int margin) {
        leftPadding = margin;
    }

    /**
     * Set max lines
     *
     * @param maxLines 最大行数
     */
    public void setMaxLines(final int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    /**
     * Set selection
     *
     * @param currentPosition 当前位置
     */
    public void setSelection(int currentPosition) {
        // The old child is cleared before the index changes so only one child stays selected.
        setCurrentChildSelected(false);
        this.currentPosition = currentPosition;
        setCurrentChildSelected(true);
    }

    /**
     * Set on item click listener
     *
     * @param itemClickListener 项目单击侦听器
     */
    public void setOnItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set on custom tags grid view listener
     *
     * @param customTagsListener 定制标签侦听器
     */
    public void setOnCustomTagsGridViewListener(OnLinesChangedListener customTagsListener) {
        this.customTagsListener = customTagsListener;
    }

    /**
     * 布局完成后的行数回调
     */
    public interface OnLinesChangedListener {
        /**
         *
         * @param currentLineCount 当前行计数
         * @param maxLine 最大行
         */
        void onLinesChanged(int currentLineCount, int maxLine);
    }
}
