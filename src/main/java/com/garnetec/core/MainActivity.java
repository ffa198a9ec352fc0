/*
 * Starts the app and acts as the one host through which actors reach the screen. onCreate
 * registers the activity in the IoC container, puts a loading layout into a code-built FrameLayout
 * and starts the configuration load; success sets up event memberships and mounts the root actor's
 * view as a fragment in that frame, while failure loops through a retry dialog. Modal actors reach
 * the screen through presentModalActorClosure, which the root actor and each modal actor receive,
 * and are tracked in modalActors so getRootActor can name the topmost one. Activity and permission
 * results find their callers through request-code maps filled before the system call and emptied
 * when the answer arrives.
 */
package com.garnetec.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.databinding.FragmentInitLoadingScreenBinding;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ErrorDialogWithReportButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The launcher activity: shows the init loading screen while the configuration loads, then the
 * configuration's root actor full screen (a failed load shows the network error dialog, whose
 * retry loads again). As the ApplicationLifecycleManager it shows modal actors as dialogs, the
 * error dialogs and toasts, and handles permissions and activity results for the app.
 */
public class MainActivity extends AppCompatActivity implements ApplicationLifecycleManager {

    /**
     * Null until showRootActor runs; it can hold an actor whose view could not be made, because it
     * is assigned before the view check.
     */
    private BaseNavigationActor rootActor;
    /**
     * The modal actors with their views, the top one last.
     */
    private final Map<BaseNavigationActor, BaseNavigationActorView> modalActors = new LinkedHashMap<>();
    /**
     * Result callbacks by request code, each removed when onActivityResult delivers that code; a
     * second registration with the same code replaces the first, so only the latest caller hears
     * the result.
     */
    private final Map<Integer, ExecuteWithParamsOnViewClosure<Intent, Boolean>> activityResultClosures = new LinkedHashMap<>();
    /**
     * Permission callbacks by request code, filled by requestPermission only when a system request
     * is needed and removed in onRequestPermissionsResult; registrations with the same code
     * overwrite each other.
     */
    private final Map<Integer, ExecuteWithParamOnViewClosure<Boolean>> permissionClosures = new LinkedHashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first, so code run during the load below can already resolve
        // ApplicationLifecycleManager to this activity.
        GarnetecIoC.register(ApplicationLifecycleManager.class, this);
        MessengerRoomManager.init(getApplicationContext());
        FrameLayout content = new FrameLayout(this);
        // This id is the container that showRootActor clears and replaces into; without it both
        // findViewById and the fragment transaction would find no container.
        content.setId(R.id.frame_main_content);
        setContentView(content);
        // attachToRoot true puts the loading views straight into the frame, not as a fragment;
        // they stay until showRootActor removes them.
        FragmentInitLoadingScreenBinding.inflate(getLayoutInflater(), content, true);
        loadConfiguration();
    }

    /**
     * The listener is called on OkHttp's thread, so the result is handled on the UI thread.
     */
    private void loadConfiguration() {
        AppConfigurationManager.getInstance().loadConfiguration(new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestName, @Nonnull final RestServiceRequestResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only on success are memberships initialised and the root actor shown; a
                        // failure skips both and offers a retry.
                        if (result.getSuccess()) {
                            EventMembershipsManager.getInstance().init();
                            showRootActor();
                        } else {
                            showConfigurationError(result);
                        }
                    }
                });
            }
        });
    }

    private void showConfigurationError(@Nonnull RestServiceRequestResult result) {
        // Positive starts the same load and listener again, so repeated failures keep showing this
        // dialog; negative closes the activity. The configuration request and the failed result
        // are passed on with the closure.
        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
            @Override
            public void onPositive() {
                loadConfiguration();
            }

            @Override
            public void onNegative() {
                finish();
            }
        }, GarnetecServiceClient.getConfigurationRequest(), result);
    }

    /**
     * Replaces the loading screen with the root actor's view; a root actor that can't be made is
     * shown as a configuration error.
     */
    private void showRootActor() {
        // With no actor for the configured id, or no view for it, the frame keeps the loading
        // screen and a modal network error names the id.
        rootActor = NavigationActorUtils.getNavigationActor(AppConfigurationManager.getInstance().getCurrentConfiguration().getRootActorId());
        BaseNavigationActorView rootView = rootActor != null ? NavigationActorUtils.getNavigationActorView(rootActor) : null;
        if (rootView == null) {
            NetworkErrorHandlingUtils.getInstance().showModalNetworkError("Root actor " + AppConfigurationManager.getInstance().getCurrentConfiguration().getRootActorId());
            return;
        }
        // Set before onNavigatingTo, so any modal presentation made from that call already has the
        // closure.
        rootActor.setPresentModalActorClosure(presentModalActorClosure);
        rootActor.onNavigatingTo();
        ((FrameLayout) findViewById(R.id.frame_main_content)).removeAllViews();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_main_content, rootView).commitAllowingStateLoss();
    }

    /**
     * Shows the modal actor's view as a full screen dialog over everything; back dismisses it.
     */
    private final ExecuteWithParamOnViewClosure<BaseNavigationActor> presentModalActorClosure = new ExecuteWithParamOnViewClosure<BaseNavigationActor>() {
        @Override
        public void execute(final BaseNavigationActor modalActor) {
            // May be called from any thread; the view is made and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseNavigationActorView modalView = NavigationActorUtils.getNavigationActorView(modalActor);
                    // An actor without a view is dropped silently: it is neither navigated to nor
                    // recorded.
                    if (modalView == null) {
                        return;
                    }
                    // Passing the same closure on lets a modal present further modals, each put
                    // after it in modalActors.
                    modalActor.setPresentModalActorClosure(presentModalActorClosure);
                    modalActor.onNavigatingTo();
                    // The lock is the one the synchronized getRootActor holds while it prunes the
                    // same map, possibly from another thread.
                    synchronized (MainActivity.this) {
                        modalActors.put(modalActor, modalView);
                    }
                    // Dismissal is not reported here; getRootActor learns of it from the view's
                    // lifecycle state.
                    modalView.show(getSupportFragmentManager(), null);
                }
            });
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The top modal actor whose view is shown, else the root actor; dismissed ones are dropped.
     */
    @Override
    public synchronized BaseNavigationActor getRootActor() {
        BaseNavigationActor topActor = rootActor;
        // Iterates a copy of the keys so entries can be removed in the loop. Insertion order makes
        // the last added live view win: with modals A then B both shown the result is B, and once
        // B is destroyed the next call removes B and returns A. A view neither destroyed nor yet
        // added is kept but skipped.
        for (BaseNavigationActor modalActor : modalActors.keySet().toArray(new BaseNavigationActor[0])) {
            BaseNavigationActorView modalView = modalActors.get(modalActor);
            if (modalView.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                modalActors.remove(modalActor);
            } else if (modalView.isAdded()) {
                topActor = modalActor;
            }
        }
        return topActor;
    }

    @Override
    public BaseNavigationActor getRealRootActor() {
        return rootActor;
    }

    /**
     * Back goes back in the deepest shown navigation first; when none can, the app closes.
     */
    @Override
    public void onBackPressed() {
        // The walk starts from the real root, not from getRootActor, so modal actors take no part
        // in it.
        if (!navigateBack(rootActor)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action bar's home button behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True when the actor's shown child, the actor itself (a BackPressedHandler) or its stack
     * handled the back press.
     */
    private boolean navigateBack(@Nullable BaseNavigationActor actor) {
        if (actor == null) {
            return false;
        }
        // Recursion reaches the deepest shown actor first, so inner stacks go back before outer
        // ones; e.g. tabs whose shown tab holds a stack of two pops that stack, and the tabs actor
        // is asked only when the stack cannot go back.
        if (navigateBack(getShownChild(actor))) {
            return true;
        }
        // A handler returning false has consumed the press, which counts as handled here;
        // returning true lets the press fall through to the stack check.
        if (actor instanceof BackPressedHandler && !((BackPressedHandler) actor).onBackPressed()) {
            return true;
        }
        if (actor instanceof StackNavigationActor && ((StackNavigationActor) actor).canNavigateBack()) {
            ((StackNavigationActor) actor).navigateBack();
            return true;
        }
        return false;
    }

    @Nullable
    private static BaseNavigationActor getShownChild(@Nonnull BaseNavigationActor actor) {
        // Maps each container type to its visible child; any other actor type has no shown child,
        // which ends the recursion. Segments match by title, so a null current title or one no
        // segment has yields null.
        if (actor instanceof StackNavigationActor) {
            return ((StackNavigationActor) actor).getTopActor();
        } else if (actor instanceof MenuNavigationActor) {
            return ((MenuNavigationActor) actor).getSelectedItem().getActor();
        } else if (actor instanceof TabsNavigationActor) {
            return ((TabsNavigationActor) actor).getTabs().get(((TabsNavigationActor) actor).getSelectedTabIndex()).getActor();
        } else if (actor instanceof BottomNavigationActor) {
            return ((BottomNavigationActor) actor).getTabs().get(((BottomNavigationActor) actor).getSelectedTabIndex()).getActor();
        } else if (actor instanceof SegmentedNavigationActor) {
            for (SegmentedNavigationActor.SegmentInfo segment : ((SegmentedNavigationActor) actor).getSegments()) {
                if (segment.getTitle() != null && segment.getTitle().equals(((SegmentedNavigationActor) actor).getCurrentSegmentTitle())) {
                    return segment.getActorViewTuple().getActor();
                }
            }
        }
        return null;
    }

    @Override
    public void showError(String title, String message, String positiveButton, String negativeButton, ErrorDialogButtonClosure buttonClosure) {
        // Both buttons dismiss the dialog in this form.
        showError(title, message, positiveButton, negativeButton, true, true, buttonClosure);
    }

    @Override
    public void showError(String title, String message, String positiveButton, String negativeButton, boolean dismissOnPositive, boolean dismissOnNegative, final ErrorDialogButtonClosure buttonClosure) {
        showDialog(title, message, positiveButton, negativeButton, null, dismissOnPositive, dismissOnNegative, new Runnable() {
            @Override
            public void run() {
                // The closure may be null, in which case the buttons only dismiss.
                if (buttonClosure != null) buttonClosure.onPositive();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (buttonClosure != null) buttonClosure.onNegative();
            }
        }, null);
    }

    @Override
    public void showNetworkError(String title, String message, String reportButton, String positiveButton, String negativeButton, final ErrorDialogWithReportButtonClosure buttonClosure) {
        // All three buttons dismiss here; buttonClosure is called without a null check, so callers
        // must pass one.
        showDialog(title, message, positiveButton, negativeButton, reportButton, true, true, new Runnable() {
            @Override
            public void run() {
                buttonClosure.onPositive();
            }
        }, new Runnable() {
            @Override
            public void run() {
                buttonClosure.onNegative();
            }
        }, new Runnable() {
            @Override
            public void run() {
                buttonClosure.onReport();
            }
        });
    }

    /**
     * A dialog that can't be cancelled; a null label hides its button, and a button whose flag is
     * false leaves the dialog open. Callable from any thread.
     */
    private void showDialog(final String title, final String message, final String positiveButton, final String negativeButton, final String neutralButton,
                            final boolean dismissOnPositive, final boolean dismissOnNegative,
                            final Runnable onPositive, final Runnable onNegative, final Runnable onNeutral) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Listeners are passed as null and attached after show() because the dialog's
                // buttons are only reachable once shown, and attaching them directly makes
                // dismissal optional, which the builder's own listeners would not allow.
                final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle(title).setMessage(message).setCancelable(false)
                        .setPositiveButton(positiveButton, null).setNegativeButton(negativeButton, null).setNeutralButton(neutralButton, null).show();
                setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, onPositive, dismissOnPositive);
                setButtonAction(dialog, DialogInterface.BUTTON_NEGATIVE, onNegative, dismissOnNegative);
                setButtonAction(dialog, DialogInterface.BUTTON_NEUTRAL, onNeutral, true);
            }
        });
    }

    private static void setButtonAction(@Nonnull final AlertDialog dialog, int which, @Nullable final Runnable action, final boolean dismiss) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the action, so an action that opens another dialog does
                // so after this one starts closing.
                if (dismiss) {
                    dialog.dismiss();
                }
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    @Override
    public void showToastMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public ComponentName resolveActivity(Intent intent) {
        // Null when no installed activity handles the intent, letting callers check before
        // startIntent.
        return intent.resolveActivity(getPackageManager());
    }

    @Override
    public void startIntent(Intent intent, String chooserTitle) {
        // Always wrapped in a chooser titled chooserTitle.
        startActivity(Intent.createChooser(intent, chooserTitle));
    }

    @Override
    public void startIntentForResult(Intent intent, int requestCode, ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure) {
        // Registered before the activity starts so the closure is in place whenever the result
        // comes back.
        activityResultClosures.put(requestCode, resultClosure);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void awaitActivityResult(int requestCode, ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure) {
        // Only registers the closure, for a request started elsewhere with this code;
        // onActivityResult delivers its result like any other.
        activityResultClosures.put(requestCode, resultClosure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removed, not just read, so each closure runs at most once and codes without a closure
        // are ignored. The flag is true only for RESULT_OK, and data may be null.
        ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure = activityResultClosures.remove(requestCode);
        if (resultClosure != null) {
            resultClosure.execute(data, resultCode == RESULT_OK);
        }
    }

    /**
     * A permission already granted is answered at once; else the message explains the request
     * first when the system advises it.
     */
    @Override
    public void requestPermission(final String message, final String permission, final int requestCode, final ExecuteWithParamOnViewClosure<Boolean> resultClosure) {
        // In this case the closure runs synchronously on the calling thread and is never stored.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            resultClosure.execute(true);
            return;
        }
        // Stored before asking, so onRequestPermissionsResult can find it by the same code.
        permissionClosures.put(requestCode, resultClosure);
        final Runnable request = new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
            }
        };
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // The dialog has only an OK button and cannot be cancelled, so the system request
            // always follows once the user taps OK.
            showDialog(null, message, getString(android.R.string.ok), null, null, true, true, request, null, null);
        } else {
            // Callers may be off the main thread; on it, the request runs at once.
            runOnUiThread(request);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final ExecuteWithParamOnViewClosure<Boolean> resultClosure = permissionClosures.remove(requestCode);
        // Only the first entry counts, since each request asks for one permission; an empty
        // result, as when the request is interrupted, counts as denied.
        final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (resultClosure != null) {
            // Answered off the main thread: a closure may wait there for a next request's answer,
            // which arrives on the main thread.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    resultClosure.execute(granted);
                }
            });
        }
    }
}
