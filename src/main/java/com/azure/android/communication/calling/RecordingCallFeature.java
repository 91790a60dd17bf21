package com.azure.android.communication.calling;

/** The recording feature of a call. */
public final class RecordingCallFeature extends CallFeature {
    public RecordingCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
