/*
 * Error codes carried by CallingCommunicationException; each constant's name also serves as the
 * exception's default message.
 */
package com.azure.android.communication.calling;

/**
 * Errors reported through {@link CallingCommunicationException}.
 */
public enum CallingCommunicationErrors {
    INVALID_HANDLE,
    INVALID_ARGUMENT,
    INVALID_STATE,
    NO_AUDIO_PERMISSION,
    NO_VIDEO_PERMISSION,
    CALL_FEATURE_EXTENSION_NOT_FOUND,
    MULTIPLE_VIEWS_NOT_SUPPORTED
}
