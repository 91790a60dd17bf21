package com.azure.android.communication.calling;

/**
 * Names the feature class that {@link CommonCall#feature} gives.
 */
public interface CallFeatureFactory<TCallFeature extends CallFeature> {
    Class<TCallFeature> getCallFeatureImpl();
}
