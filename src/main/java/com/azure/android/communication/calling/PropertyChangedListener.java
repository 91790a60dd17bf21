/*
 * Callback handed a PropertyChangedEvent each time a property changes.
 */
package com.azure.android.communication.calling;

public interface PropertyChangedListener {
    void onPropertyChanged(PropertyChangedEvent args);
}
