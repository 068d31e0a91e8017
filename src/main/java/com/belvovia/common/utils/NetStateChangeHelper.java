// The app's network-change dispatcher: a
// CONNECTIVITY_ACTION receiver that tells its listeners when the connection comes up (with the
// ConnectivityManager type, 1 = Wi-Fi, 0 = mobile) or goes down.
package com.belvovia.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One receiver and one listener list per process: registerReceiver must run before listeners hear
 * any change, and unregisterReceiver stops the broadcasts but keeps the listeners.
 */
public final class NetStateChangeHelper {

    public interface NetStateChangeListener {
        void onNetConnected(int networkType);

        void onNetDisconnected();
    }

    /**
     * Marks the state with no connected network; onStateChanged turns it into onNetDisconnected.
     */
    private static final int TYPE_NONE = -1;
    private static volatile NetStateChangeHelper sInstance;

    /**
     * A copy-on-write list lets add and remove run while onStateChanged iterates; a listener
     * removed during a dispatch still gets that call.
     */
    private final List<NetStateChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;
    private int mLastType = TYPE_NONE;

    private NetStateChangeHelper() {
    }

    /**
     * Double-checked locking; the volatile field makes a second thread see the finished instance.
     */
    public static NetStateChangeHelper getInstance() {
        if (sInstance == null) {
            synchronized (NetStateChangeHelper.class) {
                if (sInstance == null) {
                    sInstance = new NetStateChangeHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * While a receiver is registered, repeat calls do nothing. Seeding mLastType first means a
     * broadcast reporting the type already read, say Wi-Fi 1 then 1, produces no callback.
     */
    public synchronized void registerReceiver(Context context) {
        if (mReceiver != null) {
            return;
        }
        mLastType = currentType(context);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The sticky broadcast sent on registering repeats the state read above.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                onStateChanged(currentType(ctx));
            }
        };
        // Registering on the application context keeps the receiver from holding the calling
        // activity.
        context.getApplicationContext().registerReceiver(mReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregisterReceiver(Context context) {
        if (mReceiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
            // Already unregistered by the system.
        }
        // Cleared even when unregistering failed, so a later registerReceiver registers anew.
        mReceiver = null;
    }

    public void addListener(NetStateChangeListener listener) {
        // Null and already-present listeners are ignored, so each listener is called once per
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(NetStateChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Drops every listener; the receiver stays registered.
     */
    public void clear() {
        mListeners.clear();
    }

    // Listeners hear only real changes: a repeat of the same state is not passed on.
    private void onStateChanged(int type) {
        // Wi-Fi 1 to mobile 0 calls onNetConnected(0); 0 again calls nothing; 0 to -1 calls
        // onNetDisconnected.
        if (type == mLastType) {
            return;
        }
        mLastType = type;
        for (NetStateChangeListener listener : mListeners) {
            if (type == TYPE_NONE) {
                listener.onNetDisconnected();
            } else {
                listener.onNetConnected(type);
            }
        }
    }

    private static int currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or a network still connecting all give TYPE_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
