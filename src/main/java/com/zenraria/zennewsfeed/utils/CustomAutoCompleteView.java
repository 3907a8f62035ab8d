/*
 * Autocomplete field that throws away the typed text when filtering and hands the superclass an
 * empty string instead.
 */
package com.zenraria.zennewsfeed.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView {


    public CustomAutoCompleteView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteView(Context context) {
        super(context);
    }

    /**
     * Only the text is replaced; keyCode passes through unchanged, so every keystroke filters on
     * the same empty query.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }

}
