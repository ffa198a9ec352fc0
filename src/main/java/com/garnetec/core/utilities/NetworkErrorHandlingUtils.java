/*
 * Shows network, login and forbidden error dialogs, throttled error toasts and an email error
 * report, all through the ApplicationLifecycleManager resolved from GarnetecIoC. A call to
 * showNetworkErrorWithRetry runs on a background task under networkErrorSemaphore: only the first
 * caller, while showNetworkError is false, opens a dialog, and every caller's closure is queued in
 * networkErrorButtonClosures. When the user presses that dialog's button,
 * executeNetworkErrorButtonClosures runs every queued closure and clears the flag, so one press
 * answers all the waiting callers. The report address is read from the "errorReport" service
 * params by updateService. The toast methods share networkToastErrorSemaphore and hide repeats
 * that come within five seconds of the previous call.
 */
package com.garnetec.core.utilities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ErrorDialogWithReportButtonClosure;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class NetworkErrorHandlingUtils {

    private static final String TAG = NetworkErrorHandlingUtils.class.getSimpleName();

    /**
     * Localization keys are passed in pairs to getCoreLocalizedString: a section key such as this
     * one first, then an entry key such as LOCALIZATION_TITLE_KEY.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";

    public static final String LOCALIZATION_LOGIN_REQUIRED_ERROR_KEY = "LogInRequiredError";
    public static final String LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY = "NetworkCriticalError";
    public static final String LOCALIZATION_NETWORK_IGNORABLE_ERROR_KEY = "NetworkIgnorableError";
    public static final String LOCALIZATION_NETWORK_FORBIDDEN_ERROR_KEY = "NetworkForbiddenError";
    public static final String LOCALIZATION_NETWORK_OFFLINE_MODE_KEY = "OfflineMode";

    public static final String LOCALIZATION_TITLE_KEY = "Title";
    public static final String LOCALIZATION_MESSAGE_KEY = "Message";
    public static final String LOCALIZATION_BUTTON_KEY = "Button";
    public static final String LOCALIZATION_REPEAT_BUTTON_KEY = "RepeatButton";
    public static final String LOCALIZATION_REPORT_TEXT_KEY = "ReportText";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";
    public static final String LOCALIZATION_REPORT_BUTTON_KEY = "ReportButton";
    public static final String LOCALIZATION_REPORT_MAIL_SUBJECT_KEY = "ErrorReport.Mail.Subject";
    public static final String LOCALIZATION_REPORT_MAIL_ALERT_KEY = "ErrorReport.Mail.AlertTitle";
    public static final String LOCALIZATION_MAIL_ALERT_TITLE_KEY = "ErrorTitle";

    /**
     * Service name and JSON member that updateService looks for to find the report email address.
     */
    public static final String JSON_SERVICE_KEY = "errorReport";
    public static final String JSON_SERVICE_EMAIL_KEY = "email";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static NetworkErrorHandlingUtils instance = null;

    /**
     * One fair permit guards the decision to open a retry dialog and the closure queue against
     * executeNetworkErrorButtonClosures, which takes the same permit.
     */
    private static final Semaphore networkErrorSemaphore = new Semaphore(1, true);
    /**
     * Shared by both showNetworkError overloads, so their timestamp checks and updates do not
     * interleave.
     */
    private static final Semaphore networkToastErrorSemaphore = new Semaphore(1, true);

    /**
     * Maps each toast description to the time of its latest request, in milliseconds; entries are
     * overwritten but never removed.
     */
    private static final LinkedBlockingMap<String, Long> networkToastErrors = new LinkedBlockingMap<String, Long>();
    /**
     * Zero means no untitled network toast has been requested yet, so the first one is always
     * shown.
     */
    private static long networkToastErrorLastTime = 0;
    private static final int NETWORK_SHOW_TOAST_ERROR_TIMEOUT = 5000; //milliseconds

    /**
     * True while a retry dialog is on screen; it is set by the first caller of
     * showNetworkErrorWithRetry and cleared only by executeNetworkErrorButtonClosures.
     */
    private volatile boolean showNetworkError;
    private String reportEmail;
    /**
     * Holds the closures of every caller waiting on the current retry dialog, in arrival order,
     * until a button press drains the queue.
     */
    private LinkedBlockingDeque<ErrorDialogButtonClosure> networkErrorButtonClosures
            = new LinkedBlockingDeque<>();

    /**
     * Chooses which callback executeNetworkErrorButtonClosures calls on each queued closure.
     */
    private enum networkErrorButtonAction {
        positive, negative
    }

    private final ApplicationLifecycleManager lifecycleManager;

    /**
     * ApplicationLifecycleManager must already be registered with GarnetecIoC before the first
     * getInstance call, because it is resolved only here.
     */
    private NetworkErrorHandlingUtils() {
        this.lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
    }

    public static NetworkErrorHandlingUtils getInstance() {
        if (instance == null) {
            instance = new NetworkErrorHandlingUtils();
            // If configuration is not initialized yet, reportEmail stays null until updateService
            // is called again.
            instance.updateService();
        }
        return instance;
    }

    /**
     * Looks up the report address in the current configuration. It returns without change when
     * configuration, service params, the "errorReport" entry or its params string is missing or
     * empty, so an earlier address is kept.
     */
    public void updateService() {
        if (!AppConfigurationManager.isInitialized()) return;

        AppConfiguration config = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (config == null || config.getServicesParams() == null) return;


        // find returns the first ServiceParams whose name is exactly "errorReport", or null when
        // none matches.
        ServiceParams reportService = IterableUtils.find(config.getServicesParams(), new Predicate<ServiceParams>() {
            @Override
            public boolean evaluate(ServiceParams serviceParams) {
                return serviceParams.getName().equals(JSON_SERVICE_KEY);
            }
        });

        if (reportService == null || reportService.getParamsString() == null
                || reportService.getParamsString().isEmpty()) return;

        // Malformed JSON, or a root that is not an object, is only logged and leaves reportEmail
        // unchanged; a params object that has an email member sets reportEmail to that member's
        // string value.
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject object = jsonParser.parse(reportService.getParamsString()).getAsJsonObject();

            if (object.has(JSON_SERVICE_EMAIL_KEY)) {
                setReportEmail(object.get(JSON_SERVICE_EMAIL_KEY).getAsString());
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * Shown from a background task with a single button whose press logs the user out; the
     * negative callback does nothing.
     */
    public void showTokenError() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                lifecycleManager.showError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_LOGIN_REQUIRED_ERROR_KEY, LOCALIZATION_TITLE_KEY),
                        LocalizationManager.getCoreLocalizedString(LOCALIZATION_LOGIN_REQUIRED_ERROR_KEY, LOCALIZATION_MESSAGE_KEY),
                        LocalizationManager.getCoreLocalizedString(LOCALIZATION_LOGIN_REQUIRED_ERROR_KEY, LOCALIZATION_BUTTON_KEY),
                        null,
                        new ErrorDialogButtonClosure() {
                            @Override
                            public void onNegative() {}

                            @Override
                            public void onPositive() {
                                AuthenticationManager.getInstance().logout();
                            }
                        });
            }
        });
    }

    /**
     * Unlike the other methods, this calls showError on the caller's own thread, and both button
     * callbacks are empty, so it does not touch the retry queue.
     */
    public void showModalNetworkError(@Nonnull final String errorDescription) {
        lifecycleManager.showError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_TITLE_KEY),
                errorDescription,
                null,
                LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), true, true,
                new ErrorDialogButtonClosure() {
                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onPositive() {
                    }
                });
    }

    /**
     * Both buttons and the report option are enabled.
     */
    public void showNetworkErrorWithRetry(final ErrorDialogButtonClosure buttonClosure, final RestServiceRequest request, @Nullable final RestServiceRequestResult requestResult) {
        showNetworkErrorWithRetry(buttonClosure, true, true, request, requestResult, true);
    }

    /**
     * The three branches choose, in order: offline (no network), forbidden (report option enabled
     * and a 403 result), or a generic critical error. Only the forbidden dialog's positive button
     * sends a report instead of running the queued closures.
     */
    public void showNetworkErrorWithRetry(final ErrorDialogButtonClosure buttonClosure, final boolean showPositiveButton, final boolean showNegativeButton, final RestServiceRequest request, @Nullable final RestServiceRequestResult requestResult, final boolean isShowReportButton) {

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GarnetecLogger.logInfo(TAG, "acquire networkErrorSemaphore");
                    // If the wait is interrupted, the error is logged and the task carries on
                    // without holding a permit.
                    networkErrorSemaphore.acquire();
                    GarnetecLogger.logInfo(TAG, "Start showNetworkErrorWithRetry");
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }

                // Later callers that arrive while a dialog is up skip the display and only add
                // their closure below.
                if (!isShowNetworkError()) {
                    GarnetecLogger.logInfo(TAG, "Show error");
                    setShowNetworkError(true);

                    if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                        // Offline dialog has no report option; a hidden button is signalled by
                        // passing null for its label.
                        lifecycleManager.showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_OFFLINE_MODE_KEY, LOCALIZATION_TITLE_KEY),
                                LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_OFFLINE_MODE_KEY, LOCALIZATION_MESSAGE_KEY),
                                null,
                                showPositiveButton ? LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_OFFLINE_MODE_KEY, LOCALIZATION_REPEAT_BUTTON_KEY) : null,
                                showNegativeButton ? LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY) : null,
                                new ErrorDialogWithReportButtonClosure() {
                                    @Override
                                    public void onNegative() {
                                        executeNetworkErrorButtonClosures(networkErrorButtonAction.negative);
                                    }

                                    @Override
                                    public void onPositive() {
                                        executeNetworkErrorButtonClosures(networkErrorButtonAction.positive);
                                    }

                                    @Override
                                    public void onReport() {}
                                });
                    } else if (isShowReportButton && requestResult != null && requestResult.getResponseCode() == 403) {
                        // This label becomes the dialog's positive button; it stays null, so only
                        // the close button is shown, when no report address is configured.
                        String emailString = null;
                        if (getReportEmail() != null && !getReportEmail().isEmpty()) {
                            emailString = LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_REPORT_BUTTON_KEY);
                        }
                        lifecycleManager.showError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_FORBIDDEN_ERROR_KEY, LOCALIZATION_TITLE_KEY),
                                LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_FORBIDDEN_ERROR_KEY, LOCALIZATION_MESSAGE_KEY),
                                emailString,
                                showNegativeButton ? LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY) : null,
                                false, true,
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onNegative() {
                                        executeNetworkErrorButtonClosures(networkErrorButtonAction.negative);
                                    }

                                    @Override
                                    public void onPositive() {
                                        // The positive button here opens the email report and does
                                        // not run the queued closures.
                                        sendErrorEmailReport(request, requestResult);
                                    }
                                });

                    } else {
                        // Report text is passed only when a report address exists; otherwise null
                        // is passed and onReport has no way to be reached.
                        String emailString = null;
                        if (getReportEmail() != null && !getReportEmail().isEmpty()) {
                            emailString = LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_REPORT_TEXT_KEY);
                        }
                        lifecycleManager.showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_TITLE_KEY),
                                LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_MESSAGE_KEY),
                                emailString,
                                showPositiveButton ? LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_REPEAT_BUTTON_KEY) : null,
                                showNegativeButton ? LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY) : null,
                                new ErrorDialogWithReportButtonClosure() {
                                    @Override
                                    public void onNegative() {
                                        executeNetworkErrorButtonClosures(networkErrorButtonAction.negative);
                                    }

                                    @Override
                                    public void onPositive() {
                                        executeNetworkErrorButtonClosures(networkErrorButtonAction.positive);
                                    }

                                    @Override
                                    public void onReport() {
                                        sendErrorEmailReport(request, requestResult);
                                    }
                                });
                    }
                }
                // Added while the semaphore is still held, so a button press that arrives now
                // cannot drain the queue before this closure is in it.
                networkErrorButtonClosures.add(buttonClosure);

                // Releasing only when no permit is free keeps the count at one or below, including
                // when the acquire above was interrupted.
                if (networkErrorSemaphore.availablePermits() == 0) {
                    networkErrorSemaphore.release();
                    GarnetecLogger.logInfo(TAG, "release networkErrorSemaphore");
                }
            }
        });
    }

    /**
     * Builds a mailto intent addressed to reportEmail with a localized subject and a body of
     * diagnostic lines, then starts it or shows an alert when no app can handle it.
     */
    private void sendErrorEmailReport(@Nullable RestServiceRequest request, RestServiceRequestResult requestResult) {

        // Fallback text for the User Id line when AuthenticationManager is not initialized.
        String userId = "";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getReportEmail(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, LocalizationManager.getLocalizedString(LOCALIZATION_REPORT_MAIL_SUBJECT_KEY));

        String appVersion;
        // This local lifecycleManager hides the field; both come from the same GarnetecIoC lookup.
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        try {
            PackageInfo pInfo = lifecycleManager.getActivity().getPackageManager().getPackageInfo(lifecycleManager.getActivity().getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
            GarnetecLogger.logError(TAG, e);
        }

        // The body opens with a blank line and a dashed separator, followed by "Key: value" lines.
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("---------------\n");
        builder.append("App Id: ").append(lifecycleManager.getActivity().getPackageName()).append("\n");
        // Platform and Version lines stay blank when AppConfigurationManager is not initialized.
        builder.append("Platform: ").append(AppConfigurationManager.isInitialized() ? AppConfigurationManager.getInstance().getPlatform() : "").append("\n");
        builder.append("OS Version: ").append(Build.VERSION.SDK_INT).append(" (").append(Build.VERSION.RELEASE).append(")").append("\n");
        builder.append("Version: ").append(AppConfigurationManager.isInitialized() ? AppConfigurationManager.getInstance().getAppVersion() : "").append("\n");
        builder.append("App version: ").append(appVersion).append("\n");
        builder.append("User Id: ").append(AuthenticationManager.isInitialized() ? AuthenticationManager.getInstance().getUserId() : userId).append("\n");


        // Request lines are added only when a request is given, and response lines only when a
        // result is given.
        if (request != null) {
            builder.append("Request Url: ").append(request.getRequestFullUrl()).append("\n");
            builder.append("Request Body: ").append(request.getRequestBody()).append("\n");
        }

        if (requestResult != null) {
            builder.append("Response Code: ").append(requestResult.getResponseCode()).append("\n");
            builder.append("Response Body: ").append(requestResult.getResponse()).append("\n");
            // A negative response code adds the stored web exception as an extra line.
            if (requestResult.getResponseCode() < 0) {
                builder.append("Response Message: ").append(requestResult.getWebException()).append("\n");
            }
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());

        // With no activity able to handle the mailto intent, a localized alert is shown instead of
        // a chooser.
        if(lifecycleManager.resolveActivity(emailIntent) == null) {
            lifecycleManager.showError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_MAIL_ALERT_TITLE_KEY),
                    LocalizationManager.getLocalizedString(LOCALIZATION_REPORT_MAIL_ALERT_KEY),
                    null,
                    LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY),
                    null);
        } else {
            lifecycleManager.startIntent(emailIntent, "Select E-mail client");
        }
    }

    /**
     * Shows the generic ignorable-error toast at most once per quiet spell. Every call resets the
     * timer, even a suppressed one: after a toast at 10000 ms, a call at 14000 is hidden (15000 <
     * 14000 is false) and moves the mark to 14000, so a call at 18500 is hidden too (19000 < 18500
     * is false).
     */
    public void showNetworkError() {

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeInMillis = new Date().getTime();
                try {
                    networkToastErrorSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                // Wrapping the sum in a Date and reading getTime gives back the same sum, last
                // time plus 5000.
                if (networkToastErrorLastTime == 0 || new Date(networkToastErrorLastTime + NETWORK_SHOW_TOAST_ERROR_TIMEOUT).getTime() < currentTimeInMillis) {
                    lifecycleManager.showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_IGNORABLE_ERROR_KEY, LOCALIZATION_TITLE_KEY));
                }
                networkToastErrorLastTime = currentTimeInMillis;
                if (networkToastErrorSemaphore.availablePermits() == 0) {
                    networkToastErrorSemaphore.release();
                }
            }
        });
    }

    /**
     * Applies the same five-second rule as the untitled toast, but keeps a separate timestamp for
     * each description, so different messages do not hide each other.
     */
    public void showNetworkError(@Nonnull final String errorDescription) {

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeInMillis = new Date().getTime();

                try {
                    networkToastErrorSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                // The stored Long is unboxed only after containsKey has confirmed that the key
                // exists.
                if (!networkToastErrors.containsKey(errorDescription) || networkToastErrors.get(errorDescription) + NETWORK_SHOW_TOAST_ERROR_TIMEOUT < currentTimeInMillis) {
                    lifecycleManager.showToastMessage(errorDescription);
                }
                networkToastErrors.put(errorDescription, currentTimeInMillis);
                if (networkToastErrorSemaphore.availablePermits() == 0) {
                    networkToastErrorSemaphore.release();
                }
            }
        });
    }

    private void setShowNetworkError(boolean showNetworkError) {
        this.showNetworkError = showNetworkError;
    }

    private boolean isShowNetworkError() {
        return this.showNetworkError;
    }

    /**
     * Waits without interruption for the semaphore, so it cannot run while a
     * showNetworkErrorWithRetry task is still choosing a dialog or queuing its closure. Each
     * closure runs as its own background task, so the closures can finish in any order. The flag
     * is cleared afterwards, which lets the next caller open a new dialog.
     */
    private void executeNetworkErrorButtonClosures(@Nonnull networkErrorButtonAction action) {
        networkErrorSemaphore.acquireUninterruptibly();
        for (final ErrorDialogButtonClosure buttonClosure : networkErrorButtonClosures) {
            switch (action) {
                case positive:
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonClosure.onPositive();
                        }
                    });
                    break;
                case negative:
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonClosure.onNegative();
                        }
                    });
                    break;
            }
            // LinkedBlockingDeque iterators are weakly consistent, so removing the current element
            // inside the loop does not throw.
            networkErrorButtonClosures.remove(buttonClosure);
        }
        setShowNetworkError(false);
        if (networkErrorSemaphore.availablePermits() == 0) {
            networkErrorSemaphore.release();
        }
    }

    @Nullable
    private String getReportEmail() {
        return reportEmail;
    }

    private void setReportEmail(String reportEmail) {
        this.reportEmail = reportEmail;
    }
}
