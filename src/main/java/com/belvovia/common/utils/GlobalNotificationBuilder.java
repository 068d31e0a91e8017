// The app's notification-builder holder: keeps the
// builder of the last notification posted.
package com.belvovia.common.utils;

import androidx.core.app.NotificationCompat;

public final class GlobalNotificationBuilder {
    private static NotificationCompat.Builder sBuilder;

    private GlobalNotificationBuilder() {
    }

    public static void setNotificationCompatBuilderInstance(NotificationCompat.Builder builder) {
        sBuilder = builder;
    }
}
