package com.azure.android.communication.calling;

/** State of a renderer's binding to a video stream. */
public enum VideoBindingEventState {
    CREATED,
    RELEASED,
    FAILED
}
