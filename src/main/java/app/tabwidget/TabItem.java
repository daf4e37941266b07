/*
 * Holds one tab's label, measured width, weight, bounds and path for drawing and hit testing.
 */
package app.tabwidget;

import android.graphics.Path;
import android.graphics.RectF;

public class TabItem {
    public String text = "";
    public float textWidth = 0.0f;
    public float weight = 0;
    public RectF bounds = new RectF();
    public Path path = new Path();
}
