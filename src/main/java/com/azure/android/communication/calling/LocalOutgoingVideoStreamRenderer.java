package com.azure.android.communication.calling;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Preview renderer that renders outgoing video.
 */
public class LocalOutgoingVideoStreamRenderer implements
    IVideoStreamRenderer,
    VideoBindingEventStateChangedListener,
    VideoFrameSizeChangedListener,
    VideoDeviceInfoUpdatedListener,
    Closeable {
    /**
     * isStarted is set by StartPreview and cleared by StopPreview or a FAILED binding event.
     * Dispose and switching sources both depend on it.
     */
    private static final String TAG = "LocalOutgoingVideoStreamRenderer";
    private final Context context;
    private final LocalVideoStream localVideoStream;
    private final String rendererId;
    private boolean isStarted = false;
    private boolean isFirstFrame = true;

    private RendererListener rendererListener;
    private final Queue<CompletableFuture<Void>> switchSourcePendingCallbackQueue;
    private LocalOutgoingVideoStreamView videoStreamView;

    /**
     * Switches the video which is used in the video stream to another one.
     * Does nothing if the preview is not started.
     *
     * @param videoDeviceInfo The device to use.
     * @param callback The callback completed once the device info has been updated.
     */
    public void SwitchVideoDeviceInfo(VideoDeviceInfo videoDeviceInfo, CompletableFuture<Void> callback) {
        // When the preview is not started, the callback is neither queued nor invoked.
        if (!this.isStarted) {
            return;
        }
        // Each device-info update addressed to this renderer removes at most one pending callback
        // from this queue.
        this.switchSourcePendingCallbackQueue.add(callback);
        Log.debug1(TAG, "SwitchVideoDeviceInfo rendererId: %s localVideoStream: %d",
            this.rendererId, System.identityHashCode(this.localVideoStream));

        // The surface is unregistered before the native switch. It is registered again through
        // Init when the next CREATED binding event for this renderer arrives while started.
        this.videoStreamView.UnregisterSurfaceTexture();
        this.localVideoStream.switchVideoDeviceInfoNative(this.rendererId, videoDeviceInfo);
    }

    /**
     * Constructor.
     *
     * @param context Android context.
     * @param localVideoStream Native preview holder.
     */
    public LocalOutgoingVideoStreamRenderer(Context context, LocalVideoStream localVideoStream) {
        this.context = context;
        this.localVideoStream = localVideoStream;
        this.localVideoStream.addOnBindingEventStateChangedListenerInternal(this);
        this.localVideoStream.addOnFrameSizeChangedListenerInternal(this);
        this.localVideoStream.addOnDeviceInfoUpdatedListenerInternal(this);
        // The random id lets events from the shared LocalVideoStream be filtered per renderer.
        this.rendererId = UUID.randomUUID().toString();
        this.switchSourcePendingCallbackQueue = new ArrayDeque<>();
    }

    private void Dispose() {
        // Dispose does nothing while the preview is running, so a started renderer keeps its view,
        // nor once the view is already disposed: by a RELEASED or FAILED event, or by close().
        if (isStarted || this.videoStreamView == null) {
            return;
        }
        Log.debug1(TAG, "Dispose");

        this.localVideoStream.removeOnBindingEventStateChangedListenerInternal(this);
        this.localVideoStream.removeOnFrameSizeChangedListenerInternal(this);
        this.localVideoStream.removeOnDeviceInfoUpdatedListenerInternal(this);
        this.videoStreamView.Dispose();
        this.videoStreamView = null;
    }

    /**
     * Get the video frame size.
     */
    @Override
    public StreamSize GetVideoFrameSize() {
        return this.videoStreamView.GetVideoFrameSize();
    }

    /**
     * Register callback for raised renderer events.
     * @param rendererListener The handler that executes for raised RendererEvents.
     */
    @Override
    public void SetRendererListener(RendererListener rendererListener) {
        this.rendererListener = rendererListener;
    }

    /**
     * Start the preview.
     * @param createViewOptions View creation option.
     * @return {@link VideoStreamView}
     */
    @Override
    public VideoStreamView StartPreview(CreateViewOptions createViewOptions)
    {
        // Only one view per renderer is allowed; a second start throws until StopPreview is
        // called.
        if (this.isStarted) {
            throw new CallingCommunicationException(CallingCommunicationErrors.MULTIPLE_VIEWS_NOT_SUPPORTED);
        }
        this.isStarted = true;
        // Dispose removed the listeners, so a start after it adds them again; the stream keeps
        // each listener once.
        this.localVideoStream.addOnBindingEventStateChangedListenerInternal(this);
        this.localVideoStream.addOnFrameSizeChangedListenerInternal(this);
        this.localVideoStream.addOnDeviceInfoUpdatedListenerInternal(this);
        // The view is created before the native start, so a CREATED event can call Init on it.
        // A FAILED event during the start disposes it; the caller still gets that view.
        LocalOutgoingVideoStreamView view = new LocalOutgoingVideoStreamView(this.context, this.localVideoStream, createViewOptions.getScalingMode());
        this.videoStreamView = view;
        Log.debug1(TAG, "StartPreview rendererId: %s localVideoStream: %d", this.rendererId, System.identityHashCode(this.localVideoStream));
        this.localVideoStream.startPreviewNative(this.rendererId);
        return view;
    }

    /**
     * Stop the preview.
     */
    @Override
    public void StopPreview()
    {
        if (!this.isStarted) {
            return;
        }
        // Stopping does not dispose the view. Disposal comes from a RELEASED event or from
        // close().
        this.isStarted = false;
        Log.debug1(TAG, "StopPreview rendererId: %s localVideoStream: %d", this.rendererId, System.identityHashCode(this.localVideoStream));
        this.localVideoStream.stopPreviewNative(this.rendererId);
    }

    @Override
    public void close() {
        Dispose();
    }

    @Override
    public void onVideoBindingEventStateChanged(VideoBindingEventStateChangedEvent args) {
        // check if video stream belongs to this renderer
        if (!this.rendererId.equals(args.getRendererId())) {
            Log.debug1(TAG, "OnVideoBindingEventStateChanged returning because the event belongs to a different renderer");
            return;
        }
        Log.debug1(TAG, "OnVideoBindingEventStateChanged state: %s, rendererId: %s, videoBindingEventId: %s", args.getState().toString(), args.getRendererId(), args.getVideoBindingEventId());
        switch (args.getState()) {
            case CREATED:
                // A CREATED event that arrives after StopPreview does not initialize the view.
                if (isStarted) {
                    this.videoStreamView.Init(this.localVideoStream.getPreviewId());
                }
                break;
            case RELEASED:
                Dispose();
                break;
            case FAILED:
                // On FAILED, the preview is no longer started and Dispose runs before the listener
                // is notified.
                this.isStarted = false;
                Dispose();
                if (this.rendererListener != null) {
                    this.rendererListener.onRendererFailedToStart();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoDeviceInfoUpdated(VideoDeviceInfoUpdatedEvent args) {
        // check if video stream belongs to this renderer
        if (!this.rendererId.equals(args.getRendererId())) {
            Log.debug1(TAG, "OnVideoDeviceInfoUpdated returning because the event belongs to a different renderer");
            return;
        }
        Log.debug1(TAG, "OnVideoDeviceInfoUpdated");

        if (!switchSourcePendingCallbackQueue.isEmpty()) {
            // Completes the oldest matching pending switch callback, one per update. If no
            // callback is pending, the update is ignored.
            switchSourcePendingCallbackQueue.remove().complete(null);
        }
    }

    @Override
    public void onVideoFrameSizeChanged(final VideoFrameSizeChangedEvent args) {
        Log.debug1(TAG, "OnFrameSizeChanged previewVideoId: %d, w: %d x h: %d", this.localVideoStream.getPreviewId(), args.getWidth(), args.getHeight());
        // The event carries no renderer id: the stream's frame size is applied to the view of each
        // of its renderers, and a renderer without a view (not started, or disposed) ignores it.
        if (this.videoStreamView == null) {
            return;
        }
        this.videoStreamView.UpdateVideoFrameSize(args.getWidth(), args.getHeight());

        if (this.rendererListener == null) {
            return;
        }
        // onFirstFrameRendered fires at most once per renderer. If no listener is set on the first
        // size event, isFirstFrame stays true and the notification fires on a later event.
        if (this.isFirstFrame) {
            this.isFirstFrame = false;
            this.rendererListener.onFirstFrameRendered();
        }
    }
}
