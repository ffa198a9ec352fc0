package com.garnetec.core.mvna.interfaces;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * The running activity as the rest of the app sees it (resolved through GarnetecIoC): the root
 * actor, dialogs and toasts, permissions, intents and their results.
 */
public interface ApplicationLifecycleManager {

    Activity getActivity();

    /**
     * The actor that presents modal actors: the root actor, or the modal actor shown on top.
     */
    BaseNavigationActor getRootActor();

    /**
     * The root actor of the configuration, whatever is shown on top of it.
     */
    BaseNavigationActor getRealRootActor();

    /**
     * A dialog with a title, a message and up to two buttons (a null label hides its button; a
     * null closure does nothing).
     */
    void showError(String title, String message, String positiveButton, String negativeButton, ErrorDialogButtonClosure buttonClosure);

    /**
     * As above; each flag says whether the dialog closes when that button is pressed.
     */
    void showError(String title, String message, String positiveButton, String negativeButton, boolean dismissOnPositive, boolean dismissOnNegative, ErrorDialogButtonClosure buttonClosure);

    /**
     * A network error dialog with retry and close buttons and an optional report button.
     */
    void showNetworkError(String title, String message, String reportButton, String positiveButton, String negativeButton, ErrorDialogWithReportButtonClosure buttonClosure);

    void showToastMessage(String message);

    /**
     * The activity that would handle the intent, or null when none would.
     */
    ComponentName resolveActivity(Intent intent);

    /**
     * Starts the intent through a chooser with the given title.
     */
    void startIntent(Intent intent, String chooserTitle);

    /**
     * Starts the intent; the closure gets the result's data and whether it succeeded.
     */
    void startIntentForResult(Intent intent, int requestCode, ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure);

    /**
     * Waits for the result of an activity that was started with this request code.
     */
    void awaitActivityResult(int requestCode, ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure);

    /**
     * Asks for the permission, explaining why with the message; the closure gets whether it was
     * granted.
     */
    void requestPermission(String message, String permission, int requestCode, ExecuteWithParamOnViewClosure<Boolean> resultClosure);
}
