/*
 * Shows the local camera preview in a TextureView and keeps its reported frame size turned to
 * match device orientation. The renderer creates it, calls Init on a CREATED binding event,
 * UpdateVideoFrameSize on frame-size events, and Dispose on release or failure. Init adds a
 * TextureView whose surface callbacks register and unregister the SurfaceTexture with the
 * LocalVideoStream. Frame-size and orientation changes both recompute the size from the unrotated
 * originals and rescale the view, and the orientation manager runs from construction until
 * Dispose.
 */
package com.azure.android.communication.calling;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

class LocalOutgoingVideoStreamView extends VideoStreamView implements
    TextureView.SurfaceTextureListener,
    VideoOrientationManager.OrientationChangedCallback
{

    private static final String TAG = "LocalOutgoingVideoStreamView";
    private LocalVideoStream localVideoStream;
    private CameraFacing cameraFacing;
    private VideoOrientationManager orientationManager;
    /**
     * Holds the unrotated frame size as last reported. It is kept apart from w and h so each
     * recompute starts from it, and repeated orientation changes do not swap the values again.
     */
    private int originalW = 0;
    private int originalH = 0;

    /**
     * Constructor.
     *
     * @param context Android context.
     * @param localVideoStream Native preview holder.
     * @param scalingMode Scaling mode.
     */
    public LocalOutgoingVideoStreamView(Context context, LocalVideoStream localVideoStream, ScalingMode scalingMode) {
        super(context, -1, scalingMode);
        this.localVideoStream = localVideoStream;
        // The camera facing is read once here and used for every later rotation check.
        this.cameraFacing = this.localVideoStream.getSource().getCameraFacing();
        this.orientationManager = VideoOrientationManager.getInstance(context);
        this.orientationManager.addCallback(this);
        this.orientationManager.start();
    }

    private void CleanSurfaceTexture() {
        if (this.surfaceTexture != null) {
            Log.debug1(TAG, "Releasing SurfaceTexture");

            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
    }

    private void FixVideoFrameSize() {
        this.w = this.originalW;
        this.h = this.originalH;

        int orientation = this.orientationManager.getOrientation();
        int cameraOrientation = DeviceProfile.GetCameraOrientation(this.cameraFacing);
        // Worked case: a 640x480 frame with camera orientation 270 and device orientation 0
        // becomes w 480, h 640. With device orientation 90 it stays 640x480.
        if ((cameraOrientation == 90 || cameraOrientation == 270)
            && (orientation != 90 && orientation != 270)) {
            this.w = this.originalH;
            this.h = this.originalW;
            Log.debug1(TAG, "Video frame size rotated, new w: %d x h: %d, camera orientation: %d, orientation: %d", this.w, this.h, cameraOrientation, orientation);
        }

        this.streamSize = new StreamSize(this.w, this.h);
    }

    /**
     * Disposes the view.
     */
    public void Dispose() {
        Log.debug1(TAG, "Dispose");
        if (this.orientationManager != null) {
            this.orientationManager.removeCallback(this);
            this.orientationManager.stop();
            this.orientationManager = null;
        }
        // The texture is unregistered from the stream before it is released, so the stream stops
        // using it first; then the TextureView is removed.
        UnregisterSurfaceTexture();
        CleanSurfaceTexture();
        RemoveTextureView();
    }

    public void Init(int previewVideoId) {
        // On the first call no texture exists yet, so a TextureView is added and registration
        // waits for onSurfaceTextureAvailable. Later calls, such as after the renderer's device
        // switch unregistered the texture, re-register the texture already held.
        if (this.surfaceTexture == null) {
            this.videoId = previewVideoId;
            Log.debug1(TAG, "Init previewVideoId: %d", videoId);

            this.textureView = new TextureView(this.context);
            this.textureView.setSurfaceTextureListener(this);
            this.textureView.setVisibility(VISIBLE);
            this.textureView.layout(0, 0, getRight(), getBottom());
            AddTextureView();
        } else {
            RegisterSurfaceTexture();
        }
    }

    /**
     * Registers the surface texture to the video stream view.
     */
    public void RegisterSurfaceTexture() {
        if (this.surfaceTexture != null) {
            this.localVideoStream.registerView(this.surfaceTexture);
            Log.debug1(TAG, "Registering SurfaceTexture: %d to previewVideoId: %d", System.identityHashCode(this.surfaceTexture), this.videoId);
        }
        
        // Scaling runs whether or not a texture was registered.
        ScaleTextureView();
    }

    /**
     * Unregisters the surface texture from the video stream view.
     */
    public void UnregisterSurfaceTexture() {
        if (this.surfaceTexture != null) {
            this.localVideoStream.unregisterView();
        }
    }

    /**
     * Updates the video frame size.
     * @param w Width of the video frame size.
     * @param h Height of the video frame size.
     */
    public void UpdateVideoFrameSize(int w, int h) {
        // Reads orientationManager, which Dispose sets to null, so this relies on the view not
        // having been disposed; the renderer drops its view reference after Dispose.
        int orientation = this.orientationManager.getOrientation();
        Log.debug1(TAG, "UpdateVideoFrameSize new w: %d x h: %d, old w: %d x h: %d, orientation: %d", w, h, this.originalW, this.originalH, orientation);

        this.originalW = w;
        this.originalH = h;

        FixVideoFrameSize();
        ScaleTextureView();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Log.debug1(TAG, "onOrientationChanged previewVideoId: %d orientation: %d", videoId, orientation);
        FixVideoFrameSize();
        ScaleTextureView();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.debug1(TAG, "onSurfaceTextureAvailable previewVideoId: %d", videoId);
        surfaceTexture = surface;
        RegisterSurfaceTexture();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.debug1(TAG, "onSurfaceTextureDestroyed previewVideoId: %d", videoId);
        UnregisterSurfaceTexture();
        CleanSurfaceTexture();
        // Returning true tells the TextureView that nothing renders into this texture after this
        // call.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.debug1(TAG, "onSurfaceTextureSizeChanged previewVideoId: %d", videoId);
        ScaleTextureView();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Registers only when the framework hands over a different texture object, so frames on
        // the same texture do not re-register each time.
        if (surfaceTexture != surface) {
            Log.debug1(TAG, "onSurfaceTextureUpdated previewVideoId: %d", videoId);
            surfaceTexture = surface;
            RegisterSurfaceTexture();
        }
    }
}
