package com.azure.android.communication.calling;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps native handles to the Java wrappers made for them. Wrappers are held weakly, so a wrapper
 * that nobody uses any more can be finalized and release its native reference.
 */
final class ProjectedObjectCache {
    private static final Map<Long, WeakReference<Object>> objects = new HashMap<>();

    private ProjectedObjectCache() {
    }

    static synchronized void add(Object object, long handle) {
        objects.put(handle, new WeakReference<>(object));
    }

    /**
     * Gives the cached wrapper of the handle, or null when there is none. Nothing is built, so
     * doAddRef takes no effect.
     */
    static <T> T getOrCreate(long handle, Class<T> clazz, boolean doAddRef) {
        WeakReference<Object> reference;
        synchronized (ProjectedObjectCache.class) {
            reference = objects.get(handle);
        }
        Object object = reference != null ? reference.get() : null;
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    static <T> T getOrCreate(long handle, ModelClass modelClass, Class<T> clazz, boolean doAddRef) {
        return getOrCreate(handle, modelClass, clazz, doAddRef, null);
    }

    /**
     * Gives the cached wrapper of the handle, telling the listener of the hit, or builds one with
     * the class's (long, boolean) constructor, which adds it to the cache. No lock is held while
     * native code runs.
     */
    static <T> T getOrCreate(long handle, ModelClass modelClass, Class<T> clazz, boolean doAddRef,
                             ProjectedObjectCacheListener listener) {
        T cached = getOrCreate(handle, clazz, doAddRef);
        if (cached != null) {
            if (listener != null) {
                listener.onCacheHit();
            }
            return cached;
        }
        try {
            return clazz.getConstructor(long.class, boolean.class).newInstance(handle, doAddRef);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass + " for handle " + handle, e);
        }
    }
}
