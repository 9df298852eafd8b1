/*
 * Stand-in for androidx.viewpager's PagerAdapter (a Google Maven AAR, not served as a jar here):
 * only the members the program overrides or the pager calls, in their View-typed forms.
 */
package androidx.viewpager.widget;

import android.os.Parcelable;
import android.view.View;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(View container) {
    }

    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("instantiateItem");
    }

    public void destroyItem(View container, int position, Object object) {
    }

    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
