package com.azure.android.communication.calling;

final class NativeLibraryHelpers {
    private NativeLibraryHelpers() {
    }

    /**
     * Throws CallingCommunicationException when a native call on the given handle failed.
     */
    static void checkStatus(long handle, Status status) {
        if (status != Status.OK) {
            throw new CallingCommunicationException(status.error,
                    String.format("Native call on handle %d failed: %s", handle, status));
        }
    }

    /**
     * Same check for the calls that return their status as a number.
     */
    static void checkStatus(long handle, long status) {
        checkStatus(handle, Status.values()[(int) status]);
    }
}
