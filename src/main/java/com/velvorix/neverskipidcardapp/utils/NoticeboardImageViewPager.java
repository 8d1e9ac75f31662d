/*
 * A ViewPager with nothing added; both constructors only pass their arguments on.
 */
package com.velvorix.neverskipidcardapp.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the document viewer (activity_noticeboard_image).
 */
public class NoticeboardImageViewPager extends ViewPager {

    public NoticeboardImageViewPager(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation uses.
     */
    public NoticeboardImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
