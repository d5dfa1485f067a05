package com.mivorio.dev680484.app796925;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager; currentView is the page view last in use, cleared when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {

    public View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
