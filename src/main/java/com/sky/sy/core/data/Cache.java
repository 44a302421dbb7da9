/*
 * Process-wide in-memory map from Key to any value, lost when the process ends. getInstance
 * creates the singleton lazily under the class lock, and store and get lock the instance.
 */
package com.sky.sy.core.data;

import java.util.EnumMap;

/**
 * Values the SDK holds in memory while the app runs.
 */
public class Cache {
    public enum Key {
        REG_ACTIVE, PAY_CHANNEL
    }

    private static Cache inst;
    private final EnumMap<Key, Object> values = new EnumMap<>(Key.class);

    public static synchronized Cache getInstance() {
        if (inst == null) {
            inst = new Cache();
        }
        return inst;
    }

    /**
     * A null value is allowed and reads back like an absent key; UnityHost stores null to clear
     * entries.
     */
    public synchronized void store(Key key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(Key key) {
        return values.get(key);
    }
}
