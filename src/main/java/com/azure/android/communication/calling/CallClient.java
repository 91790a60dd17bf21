package com.azure.android.communication.calling;

/**
 * Entry point of the calling library.
 */
public final class CallClient {
    private CallClient() {
    }

    /**
     * Loads the calling engine before a class makes its first native call. The engine that this
     * build links runs in-process (NativeLibrary), so there is no native library file to load.
     */
    static void loadNativeLibraries() {
    }
}
