/*
 * Declares the callback that receives the position of a tab the user selected.
 */
package app.tabwidget;

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
