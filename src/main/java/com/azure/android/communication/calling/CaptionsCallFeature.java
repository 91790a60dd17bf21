package com.azure.android.communication.calling;

/** The captions feature of a call. */
public final class CaptionsCallFeature extends CallFeature {
    public CaptionsCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
