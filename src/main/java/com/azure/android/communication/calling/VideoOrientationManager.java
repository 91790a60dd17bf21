/*
 * Shares one default-display listener across the application. start and stop are counted, so the
 * listener stays registered only from the first start until its matching last stop, and each
 * rotation change goes to every callback.
 */
package com.azure.android.communication.calling;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the rotation of the default display and tells its callbacks when it changes.
 */
final class VideoOrientationManager {
    interface OrientationChangedCallback {
        void onOrientationChanged(int orientation);
    }

    private static VideoOrientationManager instance;

    private final Context context;
    private final DisplayManager displayManager;
    /**
     * Copy-on-write, so callbacks can be added or removed without locking while the listener
     * iterates a snapshot.
     */
    private final List<OrientationChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private int startCount;
    private int orientation;

    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Other displays, and default-display changes that leave the rotation as cached, are
            // ignored.
            if (displayId != Display.DEFAULT_DISPLAY || getOrientation() == orientation) {
                return;
            }
            orientation = getOrientation();
            for (OrientationChangedCallback callback : callbacks) {
                callback.onOrientationChanged(orientation);
            }
        }
    };

    private VideoOrientationManager(Context context) {
        this.context = context;
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * One manager serves the application.
     */
    static synchronized VideoOrientationManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context replaces the manager, dropping the old one's callbacks
        // and start count.
        if (instance == null || instance.context != applicationContext) {
            instance = new VideoOrientationManager(applicationContext);
        }
        return instance;
    }

    void addCallback(OrientationChangedCallback callback) {
        callbacks.add(callback);
    }

    void removeCallback(OrientationChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Starts following the display; each start needs a stop.
     */
    synchronized void start() {
        // Only the first start reads the current rotation and registers; the Handler on the main
        // looper makes the listener run on the main thread.
        if (startCount++ == 0) {
            orientation = getOrientation();
            displayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
        }
    }

    synchronized void stop() {
        // The startCount guard keeps an unmatched stop from driving the count negative; only the
        // last matching stop unregisters.
        if (startCount > 0 && --startCount == 0) {
            displayManager.unregisterDisplayListener(displayListener);
        }
    }

    /**
     * The rotation of the default display in degrees: 0, 90, 180 or 270.
     */
    int getOrientation() {
        // Display.getRotation gives Surface.ROTATION_0 to ROTATION_270 as 0 to 3, so ROTATION_90
        // (1) becomes 90 degrees.
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRotation() * 90;
    }
}
