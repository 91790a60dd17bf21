package com.azure.android.communication.calling;

/** The local user diagnostics feature of a call. */
public final class LocalUserDiagnosticsCallFeature extends CallFeature {
    public LocalUserDiagnosticsCallFeature(long handle, boolean doAddRef) {
        super(handle, doAddRef);
    }
}
