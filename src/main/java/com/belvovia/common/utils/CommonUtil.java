// The app's view/context helper: finds the activity
// behind a context, hides the navigation keys and builds a MediaPlayer for a raw sound.
package com.belvovia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.view.View;

public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * The activity the context is or wraps, or null (an application context has none).
     */
    public static Activity scanForActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    /**
     * Hides the navigation keys of the context's activity in immersive mode (a swipe from the
     * edge shows them for a while).
     */
    public static void hideNavKey(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null && activity.getWindow() != null) {
            hideNavKey(activity.getWindow().getDecorView());
        }
    }

    /**
     * The same for the window the view belongs to (a popup's content view, for example).
     */
    public static void hideNavKey(View view) {
        if (view == null) {
            return;
        }
        view.setSystemUiVisibility(view.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * A prepared player for the raw resource, or null if it cannot be created.
     */
    public static MediaPlayer buildMediaPlayer(Context context, int rawRes) {
        return MediaPlayer.create(context, rawRes);
    }
}
