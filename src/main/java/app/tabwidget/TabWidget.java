/*
 * Draws a row of text tabs on a text view, with a sliding indicator drawable along the bottom
 * edge, and reports taps on tabs to a listener. setStringArray builds the tabs and measures each
 * label. On each draw the subclass's prepareTabs lays out the tab bounds, drawTabs paints the
 * labels and moves cursorX to the active tab's centre, and drawIndicator then centres the bottom
 * drawable on that cursor. updateIndicator and setPosition change the indices and the scroll
 * fraction that shift the cursor, and TouchHelper hit-tests taps against the same tab bounds.
 */
package app.tabwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import java.util.ArrayList;
import java.util.List;

public abstract class TabWidget extends AppCompatTextView {

    public static final String TAG = TabWidget.class.getSimpleName();
    /**
     * State set used to look up the selected variant of the text colour for the selected tab's
     * label.
     */
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};

    /**
     * rtl is read from the application's layout direction once, in setupTouch; it flips the cursor
     * walk and the tab offset.
     */
    public boolean center, rtl;
    /**
     * Twice the item_spacing attribute, in pixels.
     */
    public float itemSpacing = 0f;
    public List<TabItem> tabs = new ArrayList<>();
    public Paint paint;
    public float textBaseline = 0f;
    /**
     * Running x position of the indicator centre; onDraw resets it to the start edge, then
     * drawTabs and drawIndicator move it during one frame.
     */
    public int cursorX = 0;
    public boolean initialized = false;
    public int selectedIndex = 0;
    public int targetIndex = 0;
    /**
     * Holds -1 when the last hit test found no tab.
     */
    public int touchedIndex = 0;
    /**
     * Set once the indicator's bounds have been computed from a non-zero height; later frames only
     * move them horizontally.
     */
    public boolean boundsComputed = false;
    public Rect drawableBounds = new Rect();
    public Rect backgroundBounds = new Rect();

    public int indicatorColor = 0;
    /**
     * Scroll progress toward the target; drawTabs multiplies it by the active tab's weight to
     * shift the cursor.
     */
    public float fraction = 0f;
    public boolean fakeBold = false;
    public OnTabSelectedListener tabListener = null;

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The spacing attribute is doubled, and fake bold for the selected tab defaults to true
        // when the attribute is absent.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ItemWeightWidget);
        itemSpacing = styledAttributes.getDimension(R.styleable.ItemWeightWidget_item_spacing, 0) * 2;
        fakeBold = styledAttributes.getBoolean(R.styleable.ItemWeightWidget_item_bold, true);
        styledAttributes.recycle();
        // The tab paint copies antialiasing, size and dither from the view's text paint, so labels
        // are measured and drawn at the view's own text size.
        Paint oldTextPaint = getPaint();

        paint = new Paint();
        paint.setAntiAlias(oldTextPaint.isAntiAlias());
        paint.setTextSize(oldTextPaint.getTextSize());
        paint.setDither(oldTextPaint.isDither());
        setupTouch(context);
    }

    private void setupTouch(Context context) {
        rtl = MelonModApp.instance.isLayoutRtl();
        new TouchHelper.Builder(this)
                .setCallback(new TouchHelper.Callback() {
                    // Only x is checked against each tab's bounds, so y plays no part; the first
                    // tab whose span contains x wins, and -1 means no tab.
                    public int hitTest(float x, float y) {
                        touchedIndex = -1;
                        for (int i = 0; i < tabs.size(); i++) {
                            RectF rect = tabs.get(i).bounds;
                            if (rect.left <= x && rect.right >= x) {
                                touchedIndex = i;
                                break;
                            }
                        }
                        return touchedIndex;
                    }

                    public void onSelect(int i) {
                        // Listener exceptions are printed and not rethrown, so the touch helper's
                        // clickAction still reaches its reset afterwards.
                        try {
                            if (tabListener != null) {
                                tabListener.onTabSelected(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setClickable(true).build();
    }

    public void drawIndicator(Canvas canvas) {
        paint.setColor(indicatorColor);
        // The strip is filled first so the drawable paints over it; backgroundBounds stays empty
        // until onLayout finds a bottom drawable.
        canvas.drawRect(backgroundBounds, paint);

        // Index 3 of the compound drawables is the bottom drawable.
        Drawable indicator = getCompoundDrawables()[3];
        if (indicator != null) {
            if (!boundsComputed && getHeight() > 0) {
                boundsComputed = true;
                // The drawable is bottom-aligned above the bottom padding at its intrinsic size;
                // its x is set per frame below.
                int top = getHeight() - getPaddingBottom() - indicator.getIntrinsicHeight();
                int right = 0 + indicator.getIntrinsicWidth();
                int bottom = top + indicator.getIntrinsicHeight();
                drawableBounds.set(0, top, right, bottom);
            }

            // Centres the drawable on the cursor: with intrinsic width 20 and cursorX 150 it spans
            // 140 to 160. This changes cursorX, which is why onDraw resets it every frame.
            cursorX -= indicator.getIntrinsicWidth() / 2;

            drawableBounds.offsetTo(cursorX, drawableBounds.top);
            indicator.setBounds(drawableBounds);
            indicator.draw(canvas);
        }
    }

    public void drawTabs(Canvas canvas) {
        int activeIndex = selectedIndex;
        boolean cursorPlaced = false;

        // Example, left to right, padding 10, widths 100 and 120, active index 1, fraction 0: tab
        // 0 adds 100, tab 1 adds 60, giving cursorX 170; weight 50 with fraction 0.4 would add 20
        // more.
        for (int tabIndex = 0; tabIndex < tabs.size(); tabIndex++) {
            TabItem tab = tabs.get(tabIndex);

            float w = tab.bounds.width();
            // While a move is under way (target differs from selected) the target tab gets the
            // cursor; otherwise the selected tab does.
            activeIndex = (targetIndex != selectedIndex) ? targetIndex : activeIndex;
            if (activeIndex == tabIndex) {
                // place the cursor at the centre of the active tab, shifted by the scroll fraction
                cursorX += (rtl ? -w : w) / 2f;
                cursorX += (rtl ? -(tab.weight * fraction) : (tab.weight * fraction));
                cursorPlaced = true;
            } else if (!cursorPlaced) {
                // Tabs before the active one advance the cursor by their full width; tabs after it
                // leave the cursor where it is.
                cursorX += (rtl ? -w : w);
            }

            // Only the selected tab gets fake bold and the selected-state colour; the others use
            // the default colour and plain weight.
            if (selectedIndex == tabIndex) {
                paint.setFakeBoldText(fakeBold);
                paint.setColor(getTextColors().getColorForState(SELECTED_STATE_SET, getTextColors().getDefaultColor()));
            } else {
                paint.setFakeBoldText(false);
                paint.setColor(getTextColors().getDefaultColor());
            }
            // Centres the label horizontally inside its bounds; textBaseline from onLayout gives
            // its y.
            float x = tab.bounds.left + (tab.bounds.width() - tab.textWidth) / 2f;

            // The subclass hook runs before the label is drawn, so anything it paints lies under
            // the text.
            drawTab(canvas, tab, (tabIndex == 0), (tabIndex == tabs.size() - 1), (selectedIndex == tabIndex));

            canvas.drawText(tab.text, x, textBaseline, paint);

        }
    }

    /**
     * Left to right, the offset is the start padding plus the widths of tabs 0 to index-2: with
     * padding 10 and widths 100 and 120, index 2 gives 110, and index 0 or 1 gives 10. Right to
     * left, it adds the widths from the second-to-last tab down to index, then subtracts the
     * parent's inner width minus that tab's width. Any exception, such as an index out of range,
     * gives 0.
     */
    public int getTabOffset(int index) {
        int x = 0;
        try {
            x = getPaddingStart();
            if (rtl) {
                for (int i = tabs.size() - 2; i >= index; i--) {
                    TabItem tab = tabs.get(i);
                    x += tab.bounds.width();
                }

                View parent = (View) getParent();
                if (parent != null) {
                    x -= parent.getWidth() - parent.getPaddingStart() - parent.getPaddingEnd()
                            - tabs.get(index).bounds.width();
                }
            } else {
                for (int i = 0; i < index - 1; i++) {
                    TabItem tab = tabs.get(i);
                    x += tab.bounds.width();
                }
            }
        } catch (Exception e) {
            x = 0;
        }
        return x;
    }

    public String getTabText(int index) {
        // Indices at or past the end give an empty string.
        return index >= tabs.size() ? "" : tabs.get(index).text;
    }

    /**
     * Called at the start of every onDraw; drawing and hit testing read each tab's bounds and
     * weight after it, and those fields keep their defaults until a subclass sets them.
     */
    public abstract void prepareTabs();

    /**
     * Per-tab drawing hook that does nothing here; first and last mark the ends of the row.
     */
    public void drawTab(Canvas canvas, TabItem tab, boolean first, boolean last, boolean selected) {
    }

    /**
     * Called with each label's measured width while setStringArray rebuilds the tabs, before that
     * tab is added to the list.
     */
    public void onTabMeasured(float w) {
    }

    public void setTabText(int index, String text) {
        // Throws for an index outside the list, as List.get does.
        tabs.get(index).text = text;
        invalidate();
    }

    /**
     * Stores the selection and scroll progress; the next onDraw places the cursor from them.
     */
    public void updateIndicator(int selected, int targetIndex, float fraction) {
        this.selectedIndex = selected;
        this.targetIndex = targetIndex;
        this.fraction = fraction;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // prepareTabs runs first so the bounds read by drawTabs are current; cursorX then starts
        // at the start edge, which in RTL is the width minus the start padding.
        prepareTabs();
        cursorX = (rtl ? getWidth() - getPaddingStart() : getPaddingStart());

        // drawTabs leaves cursorX at the active tab's centre, which drawIndicator relies on, so
        // this order must hold.
        drawTabs(canvas);
        drawIndicator(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centres the text box vertically in the content area: height 48, no padding, ascent -14
        // and descent 4 give y 15 and baseline 29.
        float y = (getHeight() - getPaddingTop() - getPaddingBottom()
                - (-paint.ascent() + paint.descent())) / 2f;
        textBaseline = getPaddingTop() + y - paint.ascent();
        Drawable[] drawables = getCompoundDrawables();

        // The strip spans the full width at the bottom drawable's current bounds height, and is
        // only set when that drawable exists.
        if (drawables != null && drawables[3] != null) {
            backgroundBounds.left = 0;
            backgroundBounds.top = getHeight() - drawables[3].getBounds().height();
            backgroundBounds.right = getWidth();
            backgroundBounds.bottom = getHeight();
        }

    }

    public void setCenter(boolean center) {
        this.center = center;
        invalidate();
    }

    public void setOnTabWidgetAction(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    public void setPosition(int index) {
        // Jumps to the target with no scroll fraction; selectedIndex is unchanged, so drawTabs
        // treats the target as active until the two match.
        targetIndex = index;
        fraction = 0;
        invalidate();
    }

    public void setStringArray(String[] tabNames) {
        // Rebuilds every tab from the names and measures each with the tab paint, then requests
        // layout and a redraw so prepareTabs sees the new list.
        initialized = false;
        tabs.clear();

        for (String tabName : tabNames) {
            TabItem tab = new TabItem();
            tab.text = tabName;
            tab.bounds = new RectF();

            tab.textWidth = paint.measureText(tabName);
            onTabMeasured(tab.textWidth);

            tabs.add(tab);
        }
        requestLayout();
        invalidate();
    }
}
