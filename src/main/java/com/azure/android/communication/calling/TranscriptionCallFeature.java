package com.azure.android.communication.calling;

/** The transcription feature of a call. */
public final class TranscriptionCallFeature extends CallFeature {
    public TranscriptionCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
