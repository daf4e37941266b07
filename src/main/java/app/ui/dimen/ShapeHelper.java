/*
 * Paints a view's background from styled attributes: a rounded, partly squared or pill-shaped
 * fill, an optional outline, and a RippleDrawable that the constructor installs as the background.
 * The fill uses one colour or a two-colour linear gradient. The drawing code reads this object's
 * fields on every draw, so the owning view must call onLayout after each layout to set the bounds,
 * the pill radius and a fresh gradient; until then the bounds are all zero. Colours come from
 * ColorStateLists, read with the selected state when the view is selected and the empty state
 * otherwise.
 */
package app.ui.dimen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

public class ShapeHelper {
    public View view;

    /**
     * Constant order matters: the orientation attribute is an index into values(), so 0 is
     * TOP_BOTTOM and 7 is TL_BR. An out-of-range value leaves gradientDirection null.
     */
    public enum GradientDirection {
        TOP_BOTTOM,
        TR_BL,
        RIGHT_LEFT,
        BR_TL,
        BOTTOM_TOP,
        BL_TR,
        LEFT_RIGHT,
        TL_BR
    }

    /**
     * The constructor reads these by position, 0 to 10, so this order must stay in step with it.
     */
    public static final int[] customViewAttrs = {
            R.attr.CustomView_circle,
            R.attr.CustomView_color,
            R.attr.CustomView_color_end,
            R.attr.CustomView_color_orientation,
            R.attr.CustomView_padding,
            R.attr.CustomView_paint_color,
            R.attr.CustomView_paint_style,
            R.attr.CustomView_paint_width,
            R.attr.CustomView_radius,
            R.attr.CustomView_redirection,
            R.attr.CustomView_ripple
    };

    public static final int[] stateSelected = new int[]{
            android.R.attr.state_selected
    };

    public static final int[] emptyState = new int[0];

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private Path fillPath = new Path();
    private float radius = 0;

    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF strokeBounds = new RectF();
    private Path strokePath = new Path();
    public int viewWidth, viewHeight;
    public RippleDrawable rippleDrawable;

    public boolean circle;
    public ColorStateList colorStart;
    public ColorStateList colorEnd;
    public ColorStateList paintColor;
    /**
     * Bit 1 draws the outline when the view is not selected and bit 2 when it is; a value of 3
     * draws it in both states.
     */
    public int paintStyle;
    public float strokeWidth;
    public GradientDirection gradientDirection;

    private LinearGradient gradient;

    /**
     * redirection is a corner mask. When it is above 0, each clear bit squares a corner: 0x01
     * top-left, 0x02 top-right, 0x04 bottom-left, 0x08 bottom-right. Example: 3 keeps the top
     * corners round and squares the bottom ones, while 0 rounds all four. padding insets the fill
     * from the view edge.
     */
    public int redirection, padding;

    public ShapeHelper(Context context, AttributeSet attrs, View view) {
        this.view = view;

        ColorStateList ripple = null;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, customViewAttrs);

            circle = a.getBoolean(0, false);
            colorStart = a.getColorStateList(1);
            colorEnd = a.getColorStateList(2);

            int orientation = a.getInt(3, 0);
            try {
                gradientDirection = GradientDirection.values()[orientation];
            } catch (Exception ignore) {
            }
            padding = a.getDimensionPixelSize(4, 0);
            paintColor = a.getColorStateList(5);
            paintStyle = a.getInteger(6, 0);
            strokeWidth = a.getDimension(7, 0);
            radius = a.getDimension(8, 0);
            redirection = a.getInt(9, 0);
            ripple = a.getColorStateList(10);
            a.recycle();
        }

        // Used when the attribute is missing or no attrs were passed.
        if (ripple == null) {
            ripple = MelonModApp.instance.getResources().getColorStateList(R.color.color_ripple);
        }

        rippleDrawable = new RippleDrawable(ripple, createBackground(), null);

        view.setBackgroundDrawable(rippleDrawable);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The RectShape's own rect and the paint it is passed are ignored. All geometry comes from
     * bounds and strokeBounds, which onLayout sets.
     */
    public Drawable createBackground() {
        return new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                if (view == null) {
                    return;
                }
                // 保存状态
                canvas.save();

                // The outline is drawn first and the fill over it. Example: strokeWidth 4 puts the
                // stroke across the outer 0–4 px, but with padding 0 the fill starts at 2 px and
                // hides the stroke's inner half. A padding of at least 2 keeps the stroke whole.
                if (strokeWidth > 0) {
                    strokePath.reset();
                    strokePath.addRoundRect(strokeBounds, radius, radius, Path.Direction.CCW);

                    if (redirection > 0) {
                        if ((redirection & 0x01) == 0) {
                            strokePath.addRect(strokeBounds.left, strokeBounds.top, strokeBounds.left + radius, strokeBounds.top + radius, Path.Direction.CCW);
                        }

                        if ((redirection & 0x02) == 0) {
                            strokePath.addRect(strokeBounds.right - radius, strokeBounds.top, strokeBounds.right, strokeBounds.top + radius, Path.Direction.CCW);
                        }

                        if ((redirection & 0x04) == 0) {
                            strokePath.addRect(strokeBounds.left, strokeBounds.bottom - radius, strokeBounds.left + radius, strokeBounds.bottom, Path.Direction.CCW);
                        }

                        if ((redirection & 0x08) == 0) {
                            strokePath.addRect(strokeBounds.right - radius, strokeBounds.bottom - radius, strokeBounds.right, strokeBounds.bottom, Path.Direction.CCW);
                        }
                        // Only the outline of the union is stroked, not the squares' inner edges.
                        strokePath.op(new Path(), Path.Op.UNION);
                    }

                    strokePath.close();

                    // paintColor must be set whenever strokeWidth is above 0 and the paintStyle
                    // bit for the current selection state is on.
                    if (view.isSelected() && (paintStyle & 2) == 2) {
                        strokePaint.setColor(paintColor.getColorForState(stateSelected, paintColor.getDefaultColor()));
                        canvas.drawPath(strokePath, strokePaint);
                    } else if (!view.isSelected() && (paintStyle & 1) == 1) {
                        strokePaint.setColor(paintColor.getColorForState(emptyState, paintColor.getDefaultColor()));
                        canvas.drawPath(strokePath, strokePaint);
                    }
                }

                fillPath.reset();

                // Example: a 100×40 view with padding 2 and strokeWidth 4 gives a fill rect of 4,
                // 4, 96, 36.
                float left = bounds.left + padding + strokeWidth / 2;
                float top = bounds.top + padding + strokeWidth / 2;
                float right = bounds.right - padding - strokeWidth / 2;
                float bottom = bounds.bottom - padding - strokeWidth / 2;

                fillPath.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CCW);

                // Same corner mask as the outline, applied to the inset fill rect.
                if (redirection > 0) {
                    if ((redirection & 0x01) == 0) {
                        fillPath.addRect(left, top, left + radius, top + radius, Path.Direction.CCW);
                    }

                    if ((redirection & 0x02) == 0) {
                        fillPath.addRect(right - radius, top, right, top + radius, Path.Direction.CCW);
                    }

                    if ((redirection & 0x04) == 0) {
                        fillPath.addRect(left, bottom - radius, left + radius, bottom, Path.Direction.CCW);
                    }

                    if ((redirection & 0x08) == 0) {
                        fillPath.addRect(right - radius, bottom - radius, right, bottom, Path.Direction.CCW);
                    }
                }

                // The gradient is built once and cached until onLayout clears it. Its colours
                // therefore reflect the selection state and colorStart at build time, and a later
                // selection change or setColor() does not alter it before the next layout.
                if (colorEnd != null) {
                    if (gradient == null) {
                        float x1, y1, x2, y2;
                        switch (gradientDirection) {
                            case TOP_BOTTOM:
                                x1 = left;
                                y1 = top;
                                x2 = left;
                                y2 = bottom;
                                break;
                            case TL_BR:
                                x1 = left;
                                y1 = top;
                                x2 = right;
                                y2 = bottom;
                                break;
                            case LEFT_RIGHT:
                                x1 = left;
                                y1 = top;
                                x2 = right;
                                y2 = top;
                                break;
                            case BL_TR:
                                x1 = left;
                                y1 = bottom;
                                x2 = right;
                                y2 = top;
                                break;
                            case BOTTOM_TOP:
                                x1 = left;
                                y1 = bottom;
                                x2 = left;
                                y2 = top;
                                break;
                            case BR_TL:
                                x1 = right;
                                y1 = bottom;
                                x2 = left;
                                y2 = top;
                                break;
                            case RIGHT_LEFT:
                                x1 = right;
                                y1 = top;
                                x2 = left;
                                y2 = top;
                                break;
                            case TR_BL:
                                x1 = right;
                                y1 = top;
                                x2 = left;
                                y2 = bottom;
                                break;
                            default:
                                x1 = left;
                                y1 = top;
                                x2 = right;
                                y2 = bottom;
                                break;
                        }

                        // CLAMP repeats the end colours beyond the two points.
                        gradient = new LinearGradient(x1, y1, x2, y2, new int[]{colorStart.getColorForState(view.isSelected() ? stateSelected : emptyState, colorStart.getDefaultColor()), colorEnd.getColorForState(view.isSelected() ? stateSelected : emptyState, colorEnd.getDefaultColor())}, null, Shader.TileMode.CLAMP);
                        fillPaint.setShader(gradient);
                    }
                } else {
                    // The solid colour is looked up on each draw, so selection changes show once
                    // the view redraws. colorStart must be set by this point.
                    fillPaint.setColor(colorStart.getColorForState(view.isSelected() ? stateSelected : emptyState, colorStart.getDefaultColor()));
                }

                canvas.drawPath(fillPath, fillPaint);

                // 恢复状态
                canvas.restore();
            }
        });
    }

    public void onLayout(boolean layout, int l, int t, int r, int b) {
        if (view == null) {
            return;
        }
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = viewWidth;
        bounds.bottom = viewHeight;

        strokeBounds.left = 0;
        strokeBounds.top = 0;
        strokeBounds.right = viewWidth;
        strokeBounds.bottom = viewHeight;
        // Inset by half the stroke so the centred stroke stays inside the view. Example:
        // strokeWidth 4 on a 100×40 view gives 2, 2, 98, 38.
        strokeBounds.inset(strokeWidth / 2, strokeWidth / 2);

        // Half the height makes a circle for a square view and a pill for a wide one, replacing
        // any radius set earlier.
        if (circle) {
            radius = viewHeight / 2f;
        }

        // Forces the next draw to rebuild the gradient for the new coordinates.
        gradient = null;
    }

    public void setColor(int color) {
        colorStart = ColorStateList.valueOf(color);

        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * No redraw is requested, and when circle is on, the next onLayout overwrites this value.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * strokeBounds keeps its old inset until the next onLayout, so the outline's position lags
     * behind the new width.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        if (view != null) {
            view.invalidate();
        }
    }
}
