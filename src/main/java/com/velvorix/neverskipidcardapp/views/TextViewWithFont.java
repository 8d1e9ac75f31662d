/*
 * Applies the layout's font attribute to a TextView while it is being built.
 */
package com.velvorix.neverskipidcardapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvorix.neverskipidcardapp.helpers.CustomFontHelper;

/**
 * A TextView whose font is the ButtonWithFont attribute of its layout, applied through CustomFontHelper.
 */
public class TextViewWithFont extends TextView {

    /**
     * Built from code, with no attributes, so no custom font is applied and the text keeps its
     * default one.
     */
    public TextViewWithFont(Context context) {
        super(context);
    }

    /**
     * The layout path: the attributes are read right after the TextView itself is set up.
     */
    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
