package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.ui.dimen.ScaledDimens;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fills its area with white and draws one icon repeatedly over a grid of rects, rotated -30
 * degrees about the canvas origin. The rects are built once, on the first bounds change, row by
 * row, with a random horizontal start for each row.
 */
public class TiledIconDrawable extends ColorDrawable {
    public Drawable icon;
    public List<Rect> rects = new ArrayList<>();
    public Random random = new Random();
    public int horizontalGap;
    public int verticalGap;

    public TiledIconDrawable() {
        icon = MelonModApp.instance.getDrawable(R.drawable.icon_web_site);
        horizontalGap = ScaledDimens.scaledDp46;
        verticalGap = ScaledDimens.scaledDp40;

    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if(icon != null) {
            // The layout is computed only once; later bounds changes reuse the first grid even if
            // the size differs.
            if(!rects.isEmpty()) {
                return;
            }
            int width = bounds.width();
            int iconWidth = icon.getIntrinsicWidth();
            int iconHeight = icon.getIntrinsicHeight();
            // random.nextInt requires a positive icon width, so an icon with intrinsic width 0 or
            // less throws here.
            int x = -random.nextInt(iconWidth), y = 0, currentWidth = 0;
            // Lay out icon rects row by row, starting a new row past the right edge
            while (true) {
                if(currentWidth > width) {
                    // Later rows start at least four icon widths left of zero, plus a random
                    // offset.
                    x = - random.nextInt(iconWidth) - iconWidth * 4;
                    y += iconHeight + verticalGap;

                }
                Rect rect = new Rect();
                rect.left = x;
                rect.top = y;
                rect.right = rect.left + iconWidth;
                rect.bottom = rect.top + iconHeight;

                currentWidth = x = rect.right + horizontalGap;
                rects.add(rect);
                // Stops after 101 rects whatever the height, so the number of rows depends on how
                // many icons fit across the width.
                if(rects.size() > 100) {
                    break;
                }
            }

        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if(icon == null) {
            return;
        }
        canvas.save();
        canvas.rotate(-30);
        for(Rect rect : rects) {
            icon.setBounds(rect);
            icon.draw(canvas);
        }
        canvas.restore();
    }
}
