package com.azure.android.communication.calling;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Records the listeners added for each handle and event name, so that a new wrapper of the same
 * handle can restore them.
 */
final class ProjectedObjectEventHandlerCache {
    private static final class Entry {
        final WeakReference<Object> owner;
        final Object handler;

        Entry(Object owner, Object handler) {
            this.owner = new WeakReference<>(owner);
            this.handler = handler;
        }
    }

    private static final Map<String, List<Entry>> handlers = new HashMap<>();

    private ProjectedObjectEventHandlerCache() {
    }

    private static String key(long handle, String eventName) {
        return handle + "/" + eventName;
    }

    static synchronized void addEventHandler(Object owner, long handle, String eventName, Object handler) {
        String key = key(handle, eventName);
        if (!handlers.containsKey(key)) {
            handlers.put(key, new ArrayList<Entry>());
        }
        handlers.get(key).add(new Entry(owner, handler));
    }

    /**
     * Removes one record of the handler added by the owner. Returns true when no handler is left
     * for the handle and event name.
     */
    static synchronized boolean removeEventHandler(Object owner, long handle, String eventName, Object handler) {
        List<Entry> entries = handlers.get(key(handle, eventName));
        if (entries == null) {
            return true;
        }
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.owner.get() == owner && entry.handler == handler) {
                it.remove();
                break;
            }
        }
        if (entries.isEmpty()) {
            handlers.remove(key(handle, eventName));
            return true;
        }
        return false;
    }

    /**
     * Hands the handlers that other wrappers recorded for the handle and event name over to the
     * owner: they are returned and their records dropped, since the owner adds them again.
     */
    static synchronized List<Object> getEventHandlers(Object owner, long handle, String eventName) {
        List<Object> result = new ArrayList<>();
        List<Entry> entries = handlers.get(key(handle, eventName));
        if (entries != null) {
            for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                if (entry.owner.get() != owner) {
                    result.add(entry.handler);
                    it.remove();
                }
            }
        }
        return result;
    }
}
