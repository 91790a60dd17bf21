/*
 * Abstract base of the call feature wrappers, holding the engine handle and its reference;
 * Factories.CallFeatureFactory picks the subclass for a handle.
 */
package com.azure.android.communication.calling;

/**
 * A feature of a call, given by {@link CommonCall#feature}.
 */
public abstract class CallFeature {
    long handle;

    public CallFeature(long handle, boolean doAddRef) {
        this.handle = handle;
        if (!doAddRef) {
            // doAddRef false means this wrapper adds its own reference.
            NativeLibrary.sam_call_feature_addref(handle);
        }
        ProjectedObjectCache.add(this, handle);
    }

    @Override
    public void finalize() {
        NativeLibraryHelpers.checkStatus(handle, NativeLibrary.sam_call_feature_release(handle));
        handle = 0;
    }

    public long getHandle() {
        return handle;
    }
}
