/*
 * Single-method callback that receives the clicked View, shaped like View.OnClickListener.
 */
package app.dialog;

import android.view.View;

public interface OnViewClickListener {
	void onClick(View view);
}
