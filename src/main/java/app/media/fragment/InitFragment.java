/*
 * Acts as a start screen. After the presenter is set up, it waits 1.5 seconds, opens the main
 * screen and finishes its own activity, and it consumes back presses in the meantime.
 */
package app.media.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.home.MainFragment;
import app.melon.presenter.CommentPresenter;
import app.ui.base.StatefulFragment;
import app.ui.binding.InitHolder;
import app.mvp.presenter.InitView;

public class InitFragment extends StatefulFragment<CommentPresenter, InitHolder> implements InitView {

    public InitFragment() {
    }

    @Override
    public String getPageName() {
        return "InitFragment";
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Opens the main screen after a short delay, then closes this one
        postRunnableDelayed(new Runnable() {
            @Override
            public void run() {
                MainFragment.launch(activity);
                // Finishes the activity only after MainFragment.launch has been called, so this
                // screen closes once the main screen has started.
                finishActivity();
            }
        }, 1500L);

    }

    /**
     * Always handled, so back does not finish the start screen.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
