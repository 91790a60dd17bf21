/*
 * Wraps an engine event handle for an audio stream starting or stopping; instances come from
 * ProjectedObjectCache through getInstance and give their reference back in finalize.
 */
package com.azure.android.communication.calling;

/**
 * Tells that an audio stream started or stopped.
 */
public final class AudioStreamStateChangedEvent {
    long handle;

    public AudioStreamStateChangedEvent(long handle, boolean doAddRef) {
        this.handle = handle;
        // doAddRef false makes this wrapper add its own reference to the handle.
        if (!doAddRef) {
            NativeLibrary.sam_audio_stream_state_changed_event_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    static AudioStreamStateChangedEvent getInstance(long cookie, boolean doAddRef) {
        // Unlike the other getInstance methods here, no cache-hit listener releases the cookie.
        return ProjectedObjectCache.getOrCreate(cookie, ModelClass.AudioStreamStateChangedEvent, AudioStreamStateChangedEvent.class, doAddRef);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_audio_stream_state_changed_event_release(handle));
        handle = 0;
    }
}
