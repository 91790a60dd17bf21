package com.azure.android.communication.calling;

/** State of a call. */
public enum CallState {
    CONNECTING,
    CONNECTED,
    LOCAL_HOLD,
    DISCONNECTED
}
