/*
 * Applies the layout's font attribute to an EditText while it is being built.
 */
package com.velvorix.neverskipidcardapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velvorix.neverskipidcardapp.helpers.CustomFontHelper;

/**
 * A EditText whose font is the ButtonWithFont attribute of its layout, applied through CustomFontHelper.
 */
public class EditTextWithFont extends EditText {

    /**
     * Built from code, with no attributes, so no custom font is applied and the field keeps its
     * default one.
     */
    public EditTextWithFont(Context context) {
        super(context);
    }

    /**
     * The layout path: the attributes are read right after the EditText itself is set up.
     */
    public EditTextWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public EditTextWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
