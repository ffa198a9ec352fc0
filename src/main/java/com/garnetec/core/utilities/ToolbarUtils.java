package com.garnetec.core.utilities;

import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;

/**
 * Shared toolbar state: whether toolbar changes are locked (while a screen replaces the
 * toolbar's content), whether the current shadow is to be restored, and the closures run when a
 * change of the toolbar's foreground colour starts and finishes.
 */
public class ToolbarUtils {

    private static volatile boolean lockToolbarChange;
    private static volatile boolean needRestoreCurrentShadow;
    private static volatile boolean changeMenuIconsColorProcessActive;
    private static ExecuteOnViewClosure onStartChangeForegroundColorClosure;
    private static ExecuteOnViewClosure onFinishChangeForegroundColorClosure;

    public static boolean isLockToolbarChange() {
        return lockToolbarChange;
    }

    public static void setLockToolbarChange(boolean lock) {
        lockToolbarChange = lock;
    }

    public static boolean isNeedRestoreCurrentShadow() {
        return needRestoreCurrentShadow;
    }

    public static void setNeedRestoreCurrentShadow(boolean needRestore) {
        needRestoreCurrentShadow = needRestore;
    }

    public static boolean isChangeMenuIconsColorProcessActive() {
        return changeMenuIconsColorProcessActive;
    }

    public static ExecuteOnViewClosure getOnStartChangeForegroundColorClosure() {
        return onStartChangeForegroundColorClosure;
    }

    public static void setOnStartChangeForegroundColorClosure(ExecuteOnViewClosure closure) {
        onStartChangeForegroundColorClosure = closure;
    }

    public static ExecuteOnViewClosure getOnFinishChangeForegroundColorClosure() {
        return onFinishChangeForegroundColorClosure;
    }

    public static void setOnFinishChangeForegroundColorClosure(ExecuteOnViewClosure closure) {
        onFinishChangeForegroundColorClosure = closure;
    }

    /**
     * Runs a change of the toolbar's colours between the start and finish closures;
     * isChangeMenuIconsColorProcessActive is true meanwhile.
     */
    public static void changeForegroundColor(Runnable change) {
        changeMenuIconsColorProcessActive = true;
        try {
            if (onStartChangeForegroundColorClosure != null) {
                onStartChangeForegroundColorClosure.execute();
            }
            change.run();
            if (onFinishChangeForegroundColorClosure != null) {
                onFinishChangeForegroundColorClosure.execute();
            }
        } finally {
            changeMenuIconsColorProcessActive = false;
        }
    }
}
