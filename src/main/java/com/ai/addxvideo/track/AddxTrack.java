package com.ai.addxvideo.track;

import com.belvovia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics helpers by class: getTrackInstance makes one of each (by its no-argument
 * constructor) on first use and hands out that same one afterwards.
 */
public class AddxTrack {
    private static final String TAG = "AddxTrack";
    private static final AddxTrack sInstance = new AddxTrack();

    private final Map<Class<?>, Object> mInstances = new HashMap<>();

    private AddxTrack() {
    }

    public static AddxTrack getInstance() {
        return sInstance;
    }

    /** The helper of type cls; null if cls cannot be made without arguments. */
    public synchronized <T> T getTrackInstance(Class<T> cls) {
        Object instance = mInstances.get(cls);
        if (instance == null) {
            try {
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                LogUtils.e(TAG, "cannot make " + cls.getName() + ": " + e);
                return null;
            }
            mInstances.put(cls, instance);
        }
        return cls.cast(instance);
    }
}
