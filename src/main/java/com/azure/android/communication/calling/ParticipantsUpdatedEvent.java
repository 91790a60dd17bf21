/*
 * Wraps a native participants-updated event holding one native reference, released in finalize.
 * With doAddRef true the constructor adopts the caller's reference; with false it takes its own
 * through addref.
 */
package com.azure.android.communication.calling;

/**
 * Tells that participants were added or removed.
 */
public final class ParticipantsUpdatedEvent {
    long handle;

    public ParticipantsUpdatedEvent(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            NativeLibrary.sam_participants_updated_event_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    /**
     * A cache hit returns the cached wrapper and does nothing with cookie's reference.
     */
    static ParticipantsUpdatedEvent getInstance(long cookie, boolean doAddRef) {
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.ParticipantsUpdatedEvent, ParticipantsUpdatedEvent.class, doAddRef);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_participants_updated_event_release(handle));
        handle = 0;
    }
}
