package com.jalralin.baseutils.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus (greenrobot's default bus).
 */
public final class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    private final EventBus bus = EventBus.getDefault();

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.post(event);
    }

    /** Registers the subscriber once; a second call for the same object does nothing. */
    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
