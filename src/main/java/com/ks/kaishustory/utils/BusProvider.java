/*
 * Returns the process-wide default EventBus, so every caller shares one bus.
 */
package com.ks.kaishustory.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内的事件总线
 */
public class BusProvider {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
