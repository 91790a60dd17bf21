package com.azure.android.communication.calling;

/** Kind of a call's audio stream. */
public enum AudioStreamType {
    LOCAL_OUTGOING,
    REMOTE_INCOMING
}
