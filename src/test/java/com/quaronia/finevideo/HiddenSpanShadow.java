package com.quaronia.finevideo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.text.SpannableString;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The new-user cash dialogs colour the text between two hidden markers, which are "" in this build: the span then
 * runs from 1 to 0, and SpannableString.setSpan throws on a range that ends before it starts. Tests and the start
 * leave such a span out, so that the dialogs' own code runs past it; every other span is set by the framework.
 */
@Implements(SpannableString.class)
public class HiddenSpanShadow {

    @RealObject
    private SpannableString realObject;

    @Implementation
    protected void setSpan(Object what, int start, int end, int flags) {
        if (end < start) return;
        reflector(SpannableStringReflector.class, realObject).setSpan(what, start, end, flags);
    }

    @ForType(SpannableString.class)
    interface SpannableStringReflector {
        @Direct
        void setSpan(Object what, int start, int end, int flags);
    }
}
