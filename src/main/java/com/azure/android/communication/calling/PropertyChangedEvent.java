/*
 * Wraps a native property-changed event and keeps one native reference that finalize releases:
 * adopted from the caller when doAddRef is true, added through addref when it is false.
 */
package com.azure.android.communication.calling;

/**
 * Tells that a property changed.
 */
public final class PropertyChangedEvent {
    long handle;

    public PropertyChangedEvent(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_property_changed_event_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    /**
     * Hits return the cached wrapper untouched; misses build one reflectively.
     */
    static PropertyChangedEvent getInstance(long cookie, boolean doAddRef) {
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.PropertyChangedEvent, PropertyChangedEvent.class, doAddRef);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_property_changed_event_release(handle));
        handle = 0;
    }
}
