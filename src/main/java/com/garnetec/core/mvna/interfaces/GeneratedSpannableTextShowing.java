package com.garnetec.core.mvna.interfaces;

import android.content.Context;
import android.text.SpannableString;

/**
 * An item whose text is prepared once as styled text and then shown as it is.
 */
public interface GeneratedSpannableTextShowing {
    SpannableString getPreparedText();

    SpannableString generatePreparedText(Context context);
}
