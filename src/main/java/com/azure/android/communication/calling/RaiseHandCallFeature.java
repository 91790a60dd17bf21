package com.azure.android.communication.calling;

/** The raise hand feature of a call. */
public final class RaiseHandCallFeature extends CallFeature {
    public RaiseHandCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
