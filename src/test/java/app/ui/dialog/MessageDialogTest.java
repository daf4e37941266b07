package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galdatix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The delete confirmation of the downloads tab: MessageDialog shows its dlg_notice binding,
 * inflated with the activity's (the app's) theme, and its confirming button runs the positive
 * listener while the cancel button does not.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    private AppCompatActivity activity;
    private final List<View> positiveClicks = new ArrayList<>();

    @Before
    public void setUp() {
        // Declared nowhere in the manifest, so the activity runs under the application's theme.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private MessageDialog showDeleteDialog() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleRes(R.string.text_delete_mod)
                .setContentRes(R.string.text_delete_mod_content)
                .setPositiveRes(R.string.text_cancel)
                .setNegativeRes(R.string.text_delete)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveClicks.add(v);
                    }
                });
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsBindingUnderAppTheme_andConfirmRunsPositiveListener() {
        MessageDialog dialog = showDeleteDialog();

        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(dialog.mBinding);
        View root = dialog.mBinding.getRoot();
        assertNotNull(root);

        // The binding was inflated with the activity's context, whose theme is the app's AppTheme.
        assertSame(activity, root.getContext());
        TypedValue windowBackground = new TypedValue();
        assertTrue(root.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, windowBackground, true));
        assertEquals(R.color.color_page, windowBackground.resourceId);

        assertEquals(View.VISIBLE, dialog.mBinding.dlgNoticeTitle.getVisibility());
        assertEquals(activity.getString(R.string.text_delete_mod), dialog.mBinding.dlgNoticeTitle.getText().toString());
        assertEquals(activity.getString(R.string.text_delete_mod_content), dialog.mBinding.dlgNoticeContent.getText().toString());
        assertEquals(activity.getString(R.string.text_cancel), dialog.mBinding.dlgTwo.dlgTwoBtnCancel.getText().toString());
        assertEquals(activity.getString(R.string.text_delete), dialog.mBinding.dlgTwo.dlgTwoBtnSure.getText().toString());
        assertEquals(View.GONE, dialog.mBinding.dlgSingle.rootView.getVisibility());

        dialog.mBinding.dlgTwo.dlgTwoBtnSure.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, positiveClicks.size());
        assertSame(dialog.mBinding.dlgTwo.dlgTwoBtnSure, positiveClicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutRunningPositiveListener() {
        MessageDialog dialog = showDeleteDialog();

        dialog.mBinding.dlgTwo.dlgTwoBtnCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(positiveClicks.isEmpty());
        assertFalse(dialog.isShowing());
    }
}
