/*
 * Abstract base of the audio stream wrappers: it owns the engine handle and its reference, and
 * asks the engine which kind of stream the handle is.
 */
package com.azure.android.communication.calling;

/**
 * An audio stream of a call.
 */
public abstract class CallAudioStream {
    long handle;

    public CallAudioStream(long handle, boolean doAddRef) {
        this.handle = handle;
        // doAddRef false adds a reference; true keeps the caller's.
        if (!doAddRef) {
            NativeLibrary.sam_call_audio_stream_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_audio_stream_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }

    public AudioStreamType getType() {
        Out<AudioStreamType> value = new Out<>();
        // The type is read from the engine on every call, not kept in a field.
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_audio_stream_get_type(handle, value));
        return value.value;
    }
}
