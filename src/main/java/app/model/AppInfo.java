/*
 * Plain holder pairing an installed package's PackageInfo with its display icon and label.
 */
package app.model;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;
    public String label;
    public PackageInfo packageInfo;
}
