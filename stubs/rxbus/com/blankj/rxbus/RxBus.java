package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for blankj's RxBus, which no registry serves: an event bus keyed by tag and event type.
 * post(event, tag) reaches every callback subscribed to that tag whose type parameter accepts the event
 * (a subscription without a tag gets the posts without one). postSticky also keeps the event, and each later
 * subscriber of that tag and type gets it on subscribing. Callbacks run on the main thread: at once when the
 * post comes from it, else posted to its looper. unregister(subscriber) drops all of a subscriber's callbacks.
 */
public final class RxBus {

    private static final String NO_TAG = "";
    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Map<String, List<Object>> stickyEvents = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, NO_TAG, callback);
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        Subscription subscription = new Subscription(subscriber, tag == null ? NO_TAG : tag, callback);
        List<Object> sticky;
        synchronized (this) {
            subscriptions.add(subscription);
            List<Object> kept = stickyEvents.get(subscription.tag);
            sticky = kept == null ? null : new ArrayList<>(kept);
        }
        if (sticky != null) {
            for (Object event : sticky) {
                if (subscription.accepts(event)) {
                    deliver(subscription, event);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, NO_TAG);
    }

    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(tag == null ? NO_TAG : tag) && subscription.accepts(event)) {
                    targets.add(subscription);
                }
            }
        }
        for (Subscription subscription : targets) {
            deliver(subscription, event);
        }
    }

    public void postSticky(Object event, String tag) {
        String key = tag == null ? NO_TAG : tag;
        synchronized (this) {
            List<Object> kept = stickyEvents.get(key);
            if (kept == null) {
                kept = new ArrayList<>();
                stickyEvents.put(key, kept);
            }
            // one sticky event per tag and class: the newest replaces an older one
            for (Iterator<Object> it = kept.iterator(); it.hasNext(); ) {
                if (it.next().getClass() == event.getClass()) {
                    it.remove();
                }
            }
            kept.add(event);
        }
        post(event, key);
    }

    public void unregister(Object subscriber) {
        synchronized (this) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
                Subscription subscription = it.next();
                if (subscription.subscriber == subscriber) {
                    subscription.active = false;
                    it.remove();
                }
            }
        }
    }

    private void deliver(final Subscription subscription, final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            subscription.onEvent(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    subscription.onEvent(event);
                }
            });
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<Object> callback;
        final Class<?> eventType;
        volatile boolean active = true;

        @SuppressWarnings("unchecked")
        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = (Callback<Object>) callback;
            this.eventType = eventTypeOf(callback);
        }

        boolean accepts(Object event) {
            return event != null && eventType.isInstance(event);
        }

        void onEvent(Object event) {
            if (active) {
                callback.onEvent(event);
            }
        }

        /** The T of the callback's class (an anonymous subclass of Callback&lt;T&gt;); Object when it can't be read. */
        private static Class<?> eventTypeOf(Callback<?> callback) {
            for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    return arg instanceof Class ? (Class<?>) arg : Object.class;
                }
            }
            return Object.class;
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
