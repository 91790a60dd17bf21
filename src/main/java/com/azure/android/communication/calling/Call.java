/*
 * Public call type that adds only constructors and a cached factory to CommonCall, which carries
 * the call operations such as hold, resume and hang up.
 */
package com.azure.android.communication.calling;

/**
 * A call that the local user takes part in.
 */
public final class Call extends CommonCall {
    public Call(long handle, boolean fromFactory) {
        super(handle, fromFactory);
    }

    public Call(long handle, boolean fromFactory, boolean restoreListeners) {
        super(handle, fromFactory, restoreListeners);
    }

    public static Call getInstance(final long cookie, boolean doAddRef) {
        // doAddRef true hands a reference in with the cookie; a cache hit releases it through
        // sam_common_call_release, since the cached Call already holds one.
        return doAddRef ?
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.Call, Call.class, true, new ProjectedObjectCacheListener() {
                @Override
                public void onCacheHit() {
                    NativeLibrary.sam_common_call_release(cookie);
                }
            }) :
            ProjectedObjectCache.getOrCreate(cookie, ModelClass.Call, Call.class, false);
    }
}
