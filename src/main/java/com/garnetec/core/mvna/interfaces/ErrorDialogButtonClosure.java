package com.garnetec.core.mvna.interfaces;

/**
 * Called with the button that the user pressed in an error dialog.
 */
public interface ErrorDialogButtonClosure {
    void onPositive();

    void onNegative();
}
