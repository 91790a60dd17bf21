/*
 * Package-private callback handed each VideoBindingEventStateChangedEvent when a renderer's
 * binding state changes.
 */
package com.azure.android.communication.calling;

interface VideoBindingEventStateChangedListener {
    void onVideoBindingEventStateChanged(VideoBindingEventStateChangedEvent args);
}
