/*
 * Keeps a process-wide registry of shown BaseDialogs grouped by Context, so every dialog of one
 * context, or of one exact class, can be closed together. show adds the dialog and then displays
 * it, and BaseDialog.dismiss calls removeFromAll. The bulk close methods use dismissDialog so they
 * do not re-enter removeFromAll while iterating. The map is a plain HashMap without locking; only
 * dismissAll moves its work onto the main thread.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;

import com.galdatix.application.MelonModApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DialogManager {
	/**
	 * Only dismissAll removes a key. removeFromAll and dismissByClass shrink the lists but leave
	 * the key, even when its list becomes empty.
	 */
	public HashMap<Object, List<BaseDialog>> dialogsByContext = new HashMap<>();

	private List<BaseDialog> getOrCreateList(Context context) {
		List<BaseDialog> list = dialogsByContext.get(context);
		if (list == null) {
			list = new ArrayList<>();
			dialogsByContext.put(context, list);
		}
		return list;
	}

	/**
	 * Double-checked locking. The volatile field lets other threads see the instance only after it
	 * is fully constructed.
	 */
	public volatile static DialogManager instance;

	public static DialogManager getInstance() {
		if (instance == null) {
			synchronized (DialogManager.class) {
				if (instance == null) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}

	public void show(Context context, BaseDialog dialog) {
		List<BaseDialog> list = getOrCreateList(context);
		// The contains check stops duplicate entries when the same dialog is shown more than once.
		if (!list.contains(dialog)) {
			list.add(dialog);
		}
		dialog.show();
	}

	/**
	 * A dialog whose dismissDialog throws is left in the list, but the whole entry for the context
	 * is removed afterwards anyway.
	 */
	public void dismissAll(final Context context) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<BaseDialog> list = dialogsByContext.get(context);
				if (list != null) {
					Iterator<BaseDialog> iterator = list.iterator();
					while (iterator.hasNext()) {
						BaseDialog dialog = iterator.next();
						try {
							dialog.dismissDialog();
							iterator.remove();
						} catch (Exception ex) {}
					}
				}
				dialogsByContext.remove(context);
			}
		};
		// Comparing loopers detects whether the caller is already on the main thread; if so, the
		// work runs inline without posting.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			MelonModApp.instance.runOnMainThread(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Matches the exact runtime class, so subclasses of dialogClass stay open. Runs on the
	 * caller's thread.
	 */
	public void dismissByClass(final Context context, Class dialogClass) {
		List<BaseDialog> list = dialogsByContext.get(context);
		if (list != null) {
			Iterator<BaseDialog> iterator = list.iterator();
			while (iterator.hasNext()) {
				BaseDialog dialog = iterator.next();
				try {
					if (dialog.getClass().equals(dialogClass)) {
						dialog.dismissDialog();
						iterator.remove();
					}
				} catch (Exception ex) {}
			}
		}
	}

	/**
	 * Removes the dialog from every context's list, not only from the one it was shown under.
	 */
	public void removeFromAll(BaseDialog dialog) {
		Iterator<List<BaseDialog>> iterator = dialogsByContext.values().iterator();
		while (iterator.hasNext()) {
			List<BaseDialog> list = iterator.next();
			list.remove(dialog);
		}
	}
}
