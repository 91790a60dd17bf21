package com.azure.android.communication.calling;

/** The data channel feature of a call. */
public final class DataChannelCallFeature extends CallFeature {
    public DataChannelCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
