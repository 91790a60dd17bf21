package com.azure.android.communication.calling;

/** The spotlight feature of a call. */
public final class SpotlightCallFeature extends CallFeature {
    public SpotlightCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
