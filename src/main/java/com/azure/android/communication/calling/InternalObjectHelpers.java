package com.azure.android.communication.calling;

import java.util.function.Supplier;

final class InternalObjectHelpers {
    private InternalObjectHelpers() {
    }

    /**
     * Gives the getter's value, or null when the engine left it unset: the getter then throws
     * NullPointerException as it unboxes the missing value.
     */
    static Integer extractIntegerObject(Supplier<Integer> getter) {
        try {
            return getter.get();
        } catch (NullPointerException e) {
            return null;
        }
    }

    static Float extractFloatObject(Supplier<Float> getter) {
        try {
            return getter.get();
        } catch (NullPointerException e) {
            return null;
        }
    }
}
