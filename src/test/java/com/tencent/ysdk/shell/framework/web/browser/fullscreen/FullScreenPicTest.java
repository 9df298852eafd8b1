package com.tencent.ysdk.shell.framework.web.browser.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavik.android.UiTestRun;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FullScreenPicTest {
    /** G22: the viewer shows the chosen picture of several with its counter; Back closes it. */
    @Test
    public void viewerShowsChosenPictureAndBackCloses() throws Exception {
        AppActivity activity = UiTestRun.startSignedIn();
        // The two URLs differ only in the value appended after c=, so each page gets its own
        // picture.
        String base = standin.StandInServer.BASE + "/ui/img.png?w=40&h=30&c=";
        FullScreenPicView view = new FullScreenPicView(activity);
        view.setPresenter(new FullScreenPicPresenter());
        // Index 1 picks the second URL, so the presenter's page 1 is the one shown, and its
        // counter reads index + 1 over the list size, "2/2".
        view.showPics(new ArrayList<>(Arrays.asList(base + "200,0,0", base + "0,200,0")), 1);
        FullScreenPicPresenter presenter = (FullScreenPicPresenter) view.presenter;
        ViewGroup page = presenter.pageViews.get(1);
        // The drawable is not set when showPics returns, so the test waits on the page's first
        // child getting one before asserting.
        UiTestRun.await(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null);
        assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());
        assertEquals("2/2", ((TextView) page.getChildAt(3)).getText().toString());
        assertEquals(activity.getWindow().getDecorView(), view.getParent());

        // The Back press goes straight to the viewer, and closing is seen as the viewer having no
        // parent afterwards.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(view.getParent());
    }
}
