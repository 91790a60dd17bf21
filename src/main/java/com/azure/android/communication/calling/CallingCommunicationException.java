/*
 * Unchecked exception that carries a CallingCommunicationErrors code next to its message.
 */
package com.azure.android.communication.calling;

/**
 * Thrown when a calling operation fails.
 */
public class CallingCommunicationException extends RuntimeException {
    private final CallingCommunicationErrors errorCode;

    public CallingCommunicationException(CallingCommunicationErrors errorCode) {
        // The message defaults to the code's name, for example INVALID_STATE gives the message
        // "INVALID_STATE".
        this(errorCode, errorCode.toString());
    }

    public CallingCommunicationException(CallingCommunicationErrors errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CallingCommunicationErrors getErrorCode() {
        return errorCode;
    }
}
