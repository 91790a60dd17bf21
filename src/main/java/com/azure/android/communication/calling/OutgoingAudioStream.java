package com.azure.android.communication.calling;

/** Represents an outgoing audio stream */
public abstract class OutgoingAudioStream extends CallAudioStream {
    public OutgoingAudioStream(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
