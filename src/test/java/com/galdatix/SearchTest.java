/*
 * Tests opening search from the home page, submitting keywords through the editor's search action,
 * and the history grid that records them. openSearch reuses one app start across calls and rebinds
 * activity and search each time, so submit and tags act on the latest search screen. Assertions
 * check both the grid's tags and the list stored in SearchHistory.
 */
package com.galdatix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galdatix.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.search.SearchHistory;
import app.search2.SearchFragment;
import app.ui.dialog.MessageDialog;
import ui.home.MainFragment;

/** The search screen reached from the home page's search field. */
public class SearchTest extends AppTestBase {

    /**
     * Reassigned by every openSearch call, so these point at the most recently opened search
     * screen.
     */
    private BaseActivity activity;
    private SearchFragment search;

    @Before
    public void freshHistory() {
        // The singleton outlives a test's application; each test starts with an unread history.
        SearchHistory.instance = null;
    }

    /**
     * Kept across openSearch calls so a second opening comes from the same running app; the app is
     * started only on first use.
     */
    private BaseActivity main;

    private void openSearch() throws InterruptedException {
        if (main == null) {
            main = startApp();
        }
        ((MainFragment) fragment(main)).homeFragment.binding.inputText.performClick();
        // Tapping the home page's search field starts the search activity, which follow picks up.
        activity = follow(main);
        search = (SearchFragment) fragment(activity);
    }

    private void submit(String text) throws InterruptedException {
        EditText input = search.binding.searchBarBinder.searchInput;
        input.setText(text);
        // Submits through the editor action, as the keyboard's search key would, rather than
        // through a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private List<String> tags() {
        return texts(search.historyFragment.binding.tagGrid);
    }

    @Test
    public void keywordShowsResultsAndGoesToHistory() throws Exception {
        openSearch();
        EditText input = search.binding.searchBarBinder.searchInput;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can check that the submit hides it.
        imm.showSoftInput(input, 0);

        submit("rocket");
        waitFor(() -> !search.resultFragment.items.isEmpty());

        List<String> shown = texts(search.resultFragment.getView());
        assertTrue(shown.toString(), shown.contains("Rocket Launcher"));
        // Only matching titles appear, and the no-more footer shows the result list has ended.
        assertFalse(shown.toString(), shown.contains("Red Racer"));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.text_no_more)));
        assertTrue(search.historyFragment.isHidden());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(Arrays.asList("rocket"), tags());

        // Clearing the field brings the history back after 500 ms.
        input.setText("");
        // 400 ms after clearing, the history is still hidden; 150 ms later, at 550 ms, it is
        // shown, which brackets the 500 ms delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(search.historyFragment.isHidden());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(search.historyFragment.isHidden());
        assertTrue(search.resultFragment.isHidden());

        // The toolbar's back arrow leaves the search screen.
        android.view.ViewGroup toolbar = search.binding.searchBarBinder.toolbar;
        // The back arrow is reached without an id, by clicking every ImageButton child of the
        // toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        // Opened again, the search screen shows the kept history.
        openSearch();
        assertEquals(Arrays.asList("rocket"), tags());
    }

    @Test
    public void tagsWiderThanTheGridTakeARowEachWithNoBlankRow() throws Exception {
        openSearch();
        // The sentence is repeated so both tags are far wider than the grid; the final empty
        // submit brings the history into view.
        String words = "a very long keyword for the block game that does not fit in one row of the history grid ";
        submit(words + words + words);
        submit(words + words + words + words);
        submit("");
        // Each tag is cut to the grid's width on a row of its own; the grid ends under the second.
        android.view.ViewGroup grid = search.historyFragment.binding.tagGrid;
        assertTrue(grid.getChildAt(0).getTop() < grid.getChildAt(1).getTop());
        // The height equals the second tag's bottom plus the bottom padding, so no empty row is
        // laid out after it.
        assertEquals(grid.getChildAt(1).getBottom() + grid.getPaddingBottom(), grid.getHeight());
    }

    @Test
    public void historyKeepsTwelveNewestFirstAndClearsOnDeleteOnly() throws Exception {
        openSearch();
        // Thirteen submits into a twelve-entry history, so k1, the oldest, is dropped.
        for (int i = 1; i <= 13; i++) {
            submit("k" + i);
        }
        List<String> twelve = Arrays.asList("k13", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2");
        assertEquals(twelve, tags());

        // Tapping a tag searches it again and moves it to the front.
        search.historyFragment.binding.tagGrid.getChildAt(8).performClick();
        idle();
        assertEquals("k5", search.binding.searchBarBinder.searchInput.getText().toString());
        List<String> moved = Arrays.asList("k5", "k13", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2");
        assertEquals(moved, tags());
        // The stored history matches the grid, so the new order is kept in SearchHistory and not
        // only on screen.
        assertEquals(moved, SearchHistory.getInstance().getHistoryBean().history);

        // An empty submit shows the history again.
        submit("");
        assertFalse(search.historyFragment.isHidden());
        assertTrue(search.resultFragment.isHidden());

        search.historyFragment.binding.deleteIcon.performClick();
        idle();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", dialog.mBinding.dlgTwo.dlgTwoBtnCancel.getText().toString());
        // Cancel closes the dialog and leaves every tag in place.
        dialog.mBinding.dlgTwo.dlgTwoBtnCancel.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(moved, tags());

        search.historyFragment.binding.deleteIcon.performClick();
        idle();
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", dialog.mBinding.dlgTwo.dlgTwoBtnSure.getText().toString());
        dialog.mBinding.dlgTwo.dlgTwoBtnSure.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(tags().isEmpty());
        assertEquals(View.VISIBLE, search.historyFragment.binding.noneText.getVisibility());
        assertTrue(SearchHistory.getInstance().getHistoryBean().history.isEmpty());
    }
}
