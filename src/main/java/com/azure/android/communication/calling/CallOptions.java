/*
 * Abstract base of the options passed when starting or joining a call; it holds the engine handle
 * and forwards each media option object to the engine by that object's handle. Each setter returns
 * this, so calls chain, for example options.setOutgoingAudioOptions(a).setIncomingVideoOptions(v),
 * each step updating the same engine object.
 */
package com.azure.android.communication.calling;

/**
 * Options for starting or joining a call.
 */
public abstract class CallOptions {
    long handle;

    public CallOptions(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            // doAddRef false adds a reference; true keeps the one passed in.
            NativeLibrary.sam_call_options_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_options_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }

    public CallOptions setIncomingAudioOptions(IncomingAudioOptions value) {
        // A null argument reaches the engine as handle 0 instead of throwing; the other three
        // setters map null the same way.
        long ptr = value != null ? value.getHandle() : 0;
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_options_set_incoming_audio_options(handle, ptr));
        return this;
    }

    public CallOptions setIncomingVideoOptions(IncomingVideoOptions value) {
        long ptr = value != null ? value.getHandle() : 0;
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_options_set_incoming_video_options(handle, ptr));
        return this;
    }

    public CallOptions setOutgoingAudioOptions(OutgoingAudioOptions value) {
        long ptr = value != null ? value.getHandle() : 0;
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_options_set_outgoing_audio_options(handle, ptr));
        return this;
    }

    public CallOptions setOutgoingVideoOptions(OutgoingVideoOptions value) {
        long ptr = value != null ? value.getHandle() : 0;
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_options_set_outgoing_video_options(handle, ptr));
        return this;
    }
}
