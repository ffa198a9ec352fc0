package com.garnetec.core.mvna.interfaces;

/**
 * Called with the button that the user pressed in a network error dialog that offers a report.
 */
public interface ErrorDialogWithReportButtonClosure {
    void onPositive();

    void onNegative();

    void onReport();
}
