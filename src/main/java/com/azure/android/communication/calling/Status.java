package com.azure.android.communication.calling;

/**
 * Status of a native call. Each failure names the error that it raises.
 */
public enum Status {
    OK(null),
    INVALID_HANDLE(CallingCommunicationErrors.INVALID_HANDLE),
    INVALID_ARGUMENT(CallingCommunicationErrors.INVALID_ARGUMENT),
    INVALID_STATE(CallingCommunicationErrors.INVALID_STATE);

    final CallingCommunicationErrors error;

    Status(CallingCommunicationErrors error) {
        this.error = error;
    }
}
