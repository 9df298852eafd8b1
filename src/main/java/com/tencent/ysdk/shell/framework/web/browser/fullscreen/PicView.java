package com.tencent.ysdk.shell.framework.web.browser.fullscreen;

import android.content.Context;

/**
 * The picture viewer's view side, as its presenter drives it.
 */
public interface PicView {
    void setCurrentItem(int index);

    void setAdapter(FullScreenPicPresenter.PicPagerAdapter adapter);

    void setPresenter(Object presenter);

    void close();

    Context getContext();
}
