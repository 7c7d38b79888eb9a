/*
 * Marks text wrapped in an "mxgsa" tag, matched case-insensitively, with a clickable span while
 * HTML is turned into styled text. The opening tag records the current end of the output as the
 * start offset, and the closing tag spans from there to the new end.
 */
package com.belvenix.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

public class ClickableTagHandler implements Html.TagHandler{
    
    /**
     * Kept between calls, so a second opening tag before a close overwrites the start of the
     * first.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    private final Context context; 
    
    public ClickableTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
            XMLReader xmlReader) {
        if (tag.toLowerCase().equals("mxgsa")) {
            if (opening) {
                startIndex = output.length();
            } 
            else {
                endIndex = output.length();
                output.setSpan(new ClickSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    
    /**
     * Both onClick bodies are empty, so tapping the span has no effect.
     */
    private class ClickSpan extends ClickableSpan implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
