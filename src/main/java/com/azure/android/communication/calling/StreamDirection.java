package com.azure.android.communication.calling;

/** Direction of a media stream. */
public enum StreamDirection {
    INCOMING,
    OUTGOING
}
