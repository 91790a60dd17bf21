/*
 * Writes a String.format-built message to Android's debug log under a tag.
 */
package com.azure.android.communication.calling;

final class Log {
    private Log() {
    }

    static void debug1(String tag, String format, Object... args) {
        android.util.Log.d(tag, String.format(format, args));
    }
}
