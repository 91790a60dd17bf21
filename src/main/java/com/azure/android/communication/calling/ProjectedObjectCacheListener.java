package com.azure.android.communication.calling;

/**
 * Told when ProjectedObjectCache finds a wrapper already cached for a handle.
 */
public interface ProjectedObjectCacheListener {
    void onCacheHit();
}
