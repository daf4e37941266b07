/*
 * Provides a base for non-cancelable alert dialogs whose content comes from a ViewBinder chosen by
 * the subclass's generic argument. The constructor creates that binder by reflection. onCreate
 * then inflates it, centres and sizes the window, optionally wraps the root in a white rounded
 * CardView, and calls setupData before setupViews. Button helpers run an optional listener and
 * then dismiss. Showing and dismissing go through DialogManager, which tracks each dialog under
 * the context it was built with.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.cardview.widget.CardView;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.net.callback.TypeCallback;
import app.net.request.GenericTypeUtils;
import app.ui.binding.ViewBinder;
import app.ui.dimen.ScaledDimens;

import java.lang.reflect.Type;

public abstract class BaseDialog<VB extends ViewBinder> extends android.app.AlertDialog {
	/**
	 * Optional callbacks run before the dialog dismisses itself on a button click; when null, the
	 * click only dismisses.
	 */
	public View.OnClickListener mPositiveListener;
	public View.OnClickListener mNegativeListener;
	/**
	 * Set only by the constructor's reflective step. It stays null if no ViewBinder instance was
	 * produced, so the inflate in onCreate throws into its catch and the dialog gets no content.
	 */
	public VB mBinding;
	/**
	 * Handler() binds to the Looper of the thread that constructs the dialog, so posted work runs
	 * on the UI thread only when the dialog is built there.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Set to false before onCreate runs to use the bound root directly as the content, without the
	 * card wrapper.
	 */
	public boolean mCardWrapper = true;
	public Context mContext;
	public LayoutInflater mInflater;

	public BaseDialog(final Context context) {
		super(context, R.style.dialog_alert);
		mContext = context;
		// The back key and outside touches do not close the dialog; only the button helpers or an
		// explicit dismiss do.
		setCancelable(false);
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// Each Type handed to the callback is cast to Class and instantiated with its no-arg
		// constructor. A non-Class type or a failing constructor ends in the catch, and setBinding
		// keeps only ViewBinder instances, so a later call replaces an earlier one.
		GenericTypeUtils.forEachSuperTypeArgument(getClass(), new TypeCallback() {
			@Override
			public void onTypeResolved(Type result) {
				try {
					Class<?> bindingClass = (Class<?>) result;
					Object binder = bindingClass.newInstance();
					applyBinding(BaseDialog.this, binder);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Static bridge that lets the anonymous callback reach the private setBinding.
	 */
	public static void applyBinding(BaseDialog dialog, Object binding) {
		dialog.setBinding(binding);
	}

	@SuppressWarnings("unchecked")
	private void setBinding(Object binding) {
		// The instanceof test checks ViewBinder, not VB; the cast to VB is unchecked at runtime,
		// so any ViewBinder is accepted.
		if (binding instanceof ViewBinder) {
			mBinding = (VB) binding;
		}
	}

	/**
	 * Closes the window without calling DialogManager.removeFromAll. DialogManager uses it while
	 * iterating its own lists, and removing from a list through a second path would break that
	 * iteration.
	 */
	public void dismissDialog() {
		super.dismiss();
	}

	/**
	 * Landscape uses the screen height as the width. Portrait leaves a scaled 36dp margin. For
	 * example, 2340x1080 landscape gives 1080, and 1080x2340 portrait gives 1080 minus scaledDp36.
	 */
	public int getDialogWidth() {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		if (screenWidth > screenHeight) {
			return screenHeight;
		} else {
			return (screenWidth - ScaledDimens.scaledDp36);
		}
	}

	/**
	 * Also unregisters the dialog from every DialogManager list, so manual dismissals do not leave
	 * stale entries behind.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		DialogManager.getInstance().removeFromAll(this);
	}

	/**
	 * Resources and strings come from the application instance, not from the dialog's themed
	 * context.
	 */
	public Resources getAppResources() {
		return MelonModApp.instance.getResources();
	}

	public String getStringById(int stringId) {
		return MelonModApp.instance.getString(stringId);
	}

	public String getFormattedString(int stringId, Object... args) {
		return MelonModApp.instance.getString(stringId, args);
	}

	public void hideKeyboard(final View view) {
		InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The listener runs before dismiss, so it still sees the dialog's views while the dialog is
	 * showing.
	 */
	public void onNegativeClick(final View view) {
		if (mNegativeListener != null) {
			mNegativeListener.onClick(view);
		}
		dismiss();
	}

	public void onPositiveClick(final View view) {
		if (mPositiveListener != null) {
			mPositiveListener.onClick(view);
		}
		dismiss();
	}

	public void postOnUi(Runnable callback) {
		mHandler.post(callback);
	}

	public void postDelayedOnUi(Runnable callback, long delayMillis) {
		mHandler.postDelayed(callback, delayMillis);
	}

	public void bindNegativeClick(View btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				onNegativeClick(view);
			}
		});
	}

	/**
	 * Call only after onCreate has inflated the binding, for example from setupViews, because it
	 * searches the bound root.
	 */
	public void bindNegativeClickById(int btnId) {
		bindNegativeClick(mBinding.getRoot().findViewById(btnId));
	}

	/**
	 * Returns this for chaining. Store the listener before the button is clicked, because the
	 * click reads the field at that moment.
	 */
	public BaseDialog setNegativeListener(final View.OnClickListener listener) {
		mNegativeListener = listener;
		return this;
	}

	public void bindPositiveClickById(int btnId) {
		bindPositiveClick(mBinding.getRoot().findViewById(btnId));
	}

	public void bindPositiveClick(View btnConfirm) {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				onPositiveClick(view);
			}
		});
	}

	public BaseDialog setPositiveListener(final View.OnClickListener listener) {
		mPositiveListener = listener;
		return this;
	}

	/**
	 * Registers the dialog under mContext before showing it, so dismissAll or dismissByClass on
	 * that context can close it later.
	 */
	public void showDialog() {
		DialogManager.getInstance().show(mContext, this);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.gravity = (Gravity.CENTER);
			params.width = getDialogWidth();
			mBinding.inflate(mInflater);
			View dialogView = mBinding.getRoot();
			if (mCardWrapper) {
				CardView dialogCard = new CardView(mContext);
				dialogCard.setRadius(ScaledDimens.scaledDp13);
				dialogCard.setCardBackgroundColor(0xFFFFFFFF);
				dialogCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				dialogCard.addView(dialogView);
				dialogView = dialogCard;
			}
			setContentView(dialogView);
			// Data is prepared first so that setupViews can fill the views from it.
			setupData();
			setupViews();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onViewAttached(View view) {}

	/**
	 * Called second in onCreate, after the content view is set.
	 */
	public abstract void setupViews();

	/**
	 * Called first in onCreate, after the content view is set and before setupViews.
	 */
	public abstract void setupData();
}
