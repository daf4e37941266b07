package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdatix.application.MelonModApp;

import app.ui.dimen.JsonUtil;
import app.ui.dimen.ListenerList;
import app.util.Broadcaster;
import app.util.Listener;
import app.util.TextListener;

/**
 * The search history kept in shared preferences as JSON, newest first and at most
 * MAX_HISTORY_SIZE keywords. Each search is recorded and then handed to every listener.
 */
public class SearchHistory extends ListenerList<TextListener> {

    public static final int MAX_HISTORY_SIZE = 12;
    public static final String PREFS_NAME = "search_history";
    public static final String KEY_HISTORY = "history";

    public static volatile SearchHistory instance;

    public SearchHistoryBean historyBean;

    public static SearchHistory getInstance() {
        if (instance == null) {
            synchronized (SearchHistory.class) {
                if (instance == null) {
                    instance = new SearchHistory();
                }
            }
        }
        return instance;
    }

    /**
     * Read from storage on first use; a missing or unreadable entry gives an empty history.
     */
    public synchronized SearchHistoryBean getHistoryBean() {
        if (historyBean == null) {
            String json = getPreferences().getString(KEY_HISTORY, null);
            historyBean = JsonUtil.fromJson(json, SearchHistoryBean.class);
        }
        return historyBean;
    }

    /**
     * Moves the keyword to the front of the history (adding it if new), drops what is past
     * MAX_HISTORY_SIZE, saves, then tells the listeners. Blank keywords are ignored.
     */
    public void search(final String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        synchronized (this) {
            SearchHistoryBean bean = getHistoryBean();
            bean.history.remove(keyword);
            bean.history.add(0, keyword);
            while (bean.history.size() > MAX_HISTORY_SIZE) {
                bean.history.remove(bean.history.size() - 1);
            }
            save();
        }
        Broadcaster.broadcast(items, new Listener<TextListener>() {
            @Override
            public void invoke(TextListener listener) {
                listener.onText(keyword);
            }
        });
    }

    public synchronized void clearHistory() {
        getHistoryBean().history.clear();
        save();
    }

    public void save() {
        getPreferences().edit().putString(KEY_HISTORY, JsonUtil.toJson(historyBean)).apply();
    }

    public SharedPreferences getPreferences() {
        return MelonModApp.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
