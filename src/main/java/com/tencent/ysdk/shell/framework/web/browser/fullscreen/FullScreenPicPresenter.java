/*
 * Drives the full-screen image pager. show builds one page view per image URL, hands a
 * PicPagerAdapter to the PicView and moves to the starting index. The adapter serves those
 * pre-built pages by position. When a page is instantiated, it downloads that page's image on a
 * new background thread and posts the decoded bitmap back to the page's views. urls and pageViews
 * are parallel lists of equal length shared with the inner adapter, so show must run before the
 * adapter is used.
 */
package com.tencent.ysdk.shell.framework.web.browser.fullscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravavik.android.resource.ResourceIds;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FullScreenPicPresenter implements PicPresenter
{
    /**
     * Index i of urls pairs with index i of pageViews.
     */
    public ArrayList<String> urls;
    public ArrayList<RelativeLayout> pageViews;
    public int initialIndex;
    /**
     * Changed only by onPageSelected; it stays 0 until the first selection event.
     */
    public int currentIndex;
    public PicView view;
    public PicPagerAdapter adapter;

    @Override
    public void attach()
    {
    }

    @Override
    public void show(PicView view, final ArrayList<String> urls, int currentIndex)
    {
        this.urls = urls;
        pageViews = new ArrayList<RelativeLayout>();
        // Every page is inflated up front with a null root, so it has no parent until
        // instantiateItem adds it to the pager.
        for (int i = 0; i < urls.size(); i++) {
            RelativeLayout imageView = (RelativeLayout) LayoutInflater.from(view.getContext())
                    .inflate(ResourceIds.getLayoutId("com_tencent_ysdk_fuscreenpic_image"), null);
            pageViews.add(imageView);
        }
        initialIndex = currentIndex;
        this.view = view;

        adapter = new PicPagerAdapter();
        // The adapter is installed before setCurrentItem so the pager knows the page count when it
        // moves to initialIndex.
        view.setAdapter(adapter);
        view.setCurrentItem(initialIndex);
    }

    public void close()
    {
        view.close();
    }

    public class PicPagerAdapter extends PagerAdapter
            implements ViewPager.OnPageChangeListener
    {

        @Override
        public int getCount()
        {
            return urls.size();
        }

        @Override
        public void startUpdate(View container)
        {
        }

        @Override
        public Object instantiateItem(View container, final int position)
        {
            // The pre-built view is reused, so destroyItem must remove it before it can be added
            // again. Every call also starts a fresh download, even for a page shown before.
            RelativeLayout pageView = pageViews.get(position);
            ((ViewGroup) container).addView(pageView);
            final ImageView imageView = pageView
                    .findViewById(ResourceIds.getViewId("com_tencent_ysdk_fullscreenpic_imageView"));
            final ImageView iconView = pageView.findViewById(ResourceIds.getViewId("com_tencent_ysdk_fullscreenpic_icon"));
            final TextView loadingView = pageView
                    .findViewById(ResourceIds.getViewId("com_tencent_ysdk_fullscreenpic_loading"));
            TextView textView = pageView.findViewById(ResourceIds.getViewId("com_tencent_ysdk_fullscreenpic_textView"));
            // The counter is one-based over the page count; for example, currentIndex 0 with 4
            // pages gives "1/4".
            textView.setText((currentIndex + 1) + "/" + pageViews.size());
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    close();
                }
            });
            // The download runs off the main thread because Android forbids network access on the
            // UI thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    InputStream inputStream = null;
                    try {
                        inputStream = new URL(urls.get(position)).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        // If the bitmap is null, because the data could not be decoded, the icon
                        // and loading text stay in place.
                        if (null != bitmap) {
                            // post moves the view updates back onto the UI thread, which owns
                            // these views.
                            imageView.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    imageView.setImageBitmap(bitmap);
                                    iconView.setImageBitmap(null);
                                    loadingView.setText("");
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed in finally whether decoding succeeds or fails;
                        // close errors are ignored.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }).start();
            return pageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewGroup) container).removeView((View) pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container)
        {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == (arg1);
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null means the pager keeps no saved state for this adapter.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageSelected(int index)
        {
            // Example: selecting index 2 of 5 pages sets "3/5" on that page's counter.
            currentIndex = index;
            RelativeLayout relativeLayout = pageViews.get(currentIndex);
            TextView textView = relativeLayout.findViewById(ResourceIds.getViewId("com_tencent_ysdk_fullscreenpic_textView"));
            textView.setText((currentIndex + 1) + "/" + pageViews.size());
        }
    }
}
