// Small stand-in for Spanny (com.binaryfork.spanny), written from the app's calls.
package com.binaryfork.spanny;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/** Styled text built by appending pieces, each with its own span. */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny append(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
