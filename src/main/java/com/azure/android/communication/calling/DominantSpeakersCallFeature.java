package com.azure.android.communication.calling;

/** The dominant speakers feature of a call. */
public final class DominantSpeakersCallFeature extends CallFeature {
    public DominantSpeakersCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
