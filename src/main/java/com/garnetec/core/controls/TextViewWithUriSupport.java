/*
 * Rewrites every text it is given: Linkify marks web addresses, e-mail addresses and phone numbers
 * as URLSpans, and each one is swapped for a ClickableSpan over the same range. The link movement
 * method set in the constructor turns taps on those spans into onClick calls.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnetec.core.utilities.deeplinks.UrlResolver;

/**
 * A TextView whose web addresses, e-mail addresses and phone numbers are links; a tapped link is
 * opened through UrlResolver, so the app's own deep links open inside the app.
 */
public class TextViewWithUriSupport extends AppCompatTextView {

    public TextViewWithUriSupport(Context context) {
        this(context, null);
    }

    public TextViewWithUriSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without LinkMovementMethod, ClickableSpans do not react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text becomes an empty string; wrapping in a SpannableString lets spans be added to
        // it.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Each URLSpan is replaced at the same start and end, so a tap calls UrlResolver with the
        // span's URL instead of running the URLSpan's own click.
        for (final URLSpan link : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            spannable.removeSpan(link);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UrlResolver.openUrl(link.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The buffer type is always SPANNABLE, whatever type the caller asked for.
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
