/*
 * Stand-in for the native calling engine, which this build does not have: an in-process object
 * table behind NativeLibrary. It is not a media engine: it sends nothing and renders nothing. It
 * keeps each engine object with a reference count and its stored values, runs a call's state
 * rules, and raises events as JNI would, through the registered object's class's private static
 * On<Event>StaticHandler(cookie, eventHandle).
 *
 * Its public methods are the host side, used by the README example and the tests: they play the
 * parts of the rest of the SDK (placing and connecting calls) and of the devices (cameras, screen
 * shares, data channels).
 */
package com.azure.android.communication.calling;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Engine {
    private static final class Obj {
        int refs = 1;
        final Map<String, Object> props = new HashMap<>();
        /** Handles this object holds a reference to, released when it goes. */
        final List<Long> held = new ArrayList<>();
        /** Event name to {cookie, registered object}. */
        final Map<String, Object[]> handlers = new HashMap<>();
    }

    private static final Map<Long, Obj> objects = new HashMap<>();
    private static long nextHandle = 0x1000;
    private static int nextId = 1;

    private Engine() {
    }

    // Host side.

    /**
     * Places a call with the given number of remote participants. It starts CONNECTING; the
     * caller owns the one reference that the handle carries.
     */
    public static synchronized long placeCall(CallDirection direction, int remoteParticipants) {
        long call = create("state", CallState.CONNECTING, "direction", direction,
                "role", CallParticipantRole.UNKNOWN, "outgoingMuted", false, "incomingMuted", false,
                "type", remoteParticipants > 1 ? CommunicationCallType.GROUP_CALL : CommunicationCallType.ONE_TO_ONE_CALL);
        Obj o = objects.get(call);
        for (int i = 0; i < remoteParticipants; i++) {
            addOwned(o, "participants");
        }
        o.props.put("filters", own(o, "noiseSuppressionMode", NoiseSuppressionMode.AUTO,
                "acousticEchoCancellationEnabled", true, "musicModeEnabled", false));
        if (direction == CallDirection.INCOMING) {
            o.props.put("callerInfo", own(o));
        }
        return call;
    }

    /**
     * Connects the call: it gets its id, its role, its lobby and its remote incoming audio stream.
     */
    public static synchronized void connectCall(long call) {
        Obj o = objects.get(call);
        o.props.put("id", UUID.randomUUID().toString());
        o.props.put("role", CallParticipantRole.ATTENDEE);
        o.props.put("state", CallState.CONNECTED);
        o.props.put("incomingAudio", own(o, "type", AudioStreamType.REMOTE_INCOMING));
        o.props.put("lobby", own(o));
        for (String event : new String[] {"IdChanged", "RoleChanged", "StateChanged",
                "TotalParticipantCountChanged", "IncomingAudioStateChanged"}) {
            raise(call, event);
        }
    }

    /**
     * Makes a camera; the caller owns the one reference that the handle carries.
     */
    public static synchronized long createCamera(CameraFacing facing, int width, int height, boolean canStart) {
        return create("facing", facing, "width", width, "height", height, "canStart", canStart);
    }

    public static synchronized void addScreenShare(long call) {
        addOwned(objects.get(call), "screenShares");
    }

    public static synchronized void addDataChannel(long call) {
        addOwned(objects.get(call), "dataChannels");
    }

    /**
     * Whether an object is registered for the handle's event.
     */
    public static synchronized boolean hasHandler(long handle, String event) {
        Obj o = objects.get(handle);
        return o != null && o.handlers.containsKey(event);
    }

    // Object table.

    static synchronized long create(Object... props) {
        Obj o = new Obj();
        for (int i = 0; i < props.length; i += 2) {
            o.props.put((String) props[i], props[i + 1]);
        }
        long handle = nextHandle++;
        objects.put(handle, o);
        return handle;
    }

    static synchronized Status create(Out<Long> out, Object... props) {
        out.value = create(props);
        return Status.OK;
    }

    private static long own(Obj owner, Object... props) {
        long handle = create(props);
        owner.held.add(handle);
        return handle;
    }

    private static void addOwned(Obj owner, String listKey, Object... props) {
        list(owner, listKey).add(own(owner, props));
    }

    @SuppressWarnings("unchecked")
    private static List<Long> list(Obj o, String key) {
        if (!o.props.containsKey(key)) {
            o.props.put(key, new ArrayList<Long>());
        }
        return (List<Long>) o.props.get(key);
    }

    static synchronized Status addref(long handle) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        o.refs++;
        return Status.OK;
    }

    static synchronized Status release(long handle) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        if (--o.refs == 0) {
            objects.remove(handle);
            for (long held : o.held) {
                release(held);
            }
        }
        return Status.OK;
    }

    private static void hold(Obj o, long handle) {
        addref(handle);
        o.held.add(handle);
    }

    private static void unhold(Obj o, long handle) {
        o.held.remove(Long.valueOf(handle));
        release(handle);
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> Status read(long handle, String key, Out<T> out) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        out.value = (T) o.props.get(key);
        return Status.OK;
    }

    static synchronized Status write(long handle, String key, Object value) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        o.props.put(key, value);
        return Status.OK;
    }

    /**
     * Gives the stored handle with a reference for the caller, or 0 when none is stored.
     */
    static synchronized Status readRef(long handle, String key, Out<Long> out) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        Long ref = (Long) o.props.get(key);
        out.value = ref != null ? ref : 0L;
        return ref != null ? addref(ref) : Status.OK;
    }

    /**
     * Stores a reference to the handle, or clears it with 0.
     */
    static synchronized Status writeRef(long handle, String key, long ref) {
        Obj o = objects.get(handle);
        if (o == null || (ref != 0 && !objects.containsKey(ref))) {
            return Status.INVALID_HANDLE;
        }
        if (ref != 0) {
            hold(o, ref);
        }
        Long old = (Long) (ref != 0 ? o.props.put(key, ref) : o.props.remove(key));
        if (old != null) {
            unhold(o, old);
        }
        return Status.OK;
    }

    static synchronized Status readList(long handle, String key, Out<long[]> out, Out<Integer> length) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        List<Long> refs = list(o, key);
        out.value = new long[refs.size()];
        for (int i = 0; i < out.value.length; i++) {
            out.value[i] = refs.get(i);
            addref(out.value[i]);
        }
        length.value = out.value.length;
        return Status.OK;
    }

    static synchronized Status writeList(long handle, String key, long[] refs) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        for (long ref : refs) {
            if (!objects.containsKey(ref)) {
                return Status.INVALID_HANDLE;
            }
        }
        List<Long> old = new ArrayList<>(list(o, key));
        list(o, key).clear();
        for (long ref : refs) {
            hold(o, ref);
            list(o, key).add(ref);
        }
        for (long ref : old) {
            unhold(o, ref);
        }
        return Status.OK;
    }

    // Events.

    static synchronized Status setHandler(long handle, String event, long cookie, Object target) {
        Obj o = objects.get(handle);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        if (target != null) {
            o.handlers.put(event, new Object[] {cookie, target});
        } else {
            o.handlers.remove(event);
        }
        return Status.OK;
    }

    /**
     * Calls the registered object's On<event>StaticHandler with a fresh event object that holds
     * the given values, then drops the engine's reference to the event.
     */
    private static void raise(long handle, String event, Object... eventProps) {
        Obj o = objects.get(handle);
        Object[] registration = o != null ? o.handlers.get(event) : null;
        if (registration == null) {
            return;
        }
        long eventHandle = create(eventProps);
        try {
            for (Class<?> c = registration[1].getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod("On" + event + "StaticHandler", long.class, long.class);
                    method.setAccessible(true);
                    method.invoke(null, registration[0], eventHandle);
                    return;
                } catch (NoSuchMethodException e) {
                    // The handler is declared by a superclass.
                }
            }
            throw new IllegalStateException("No handler for " + event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } finally {
            release(eventHandle);
        }
    }

    // Calls.

    static long code(Status status) {
        return status.ordinal();
    }

    static synchronized long hangUp(long call) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        if (o.props.get("state") == CallState.DISCONNECTED) {
            return code(Status.INVALID_STATE);
        }
        o.props.put("endReason", own(o));
        o.props.put("state", CallState.DISCONNECTED);
        raise(call, "StateChanged");
        return code(Status.OK);
    }

    /**
     * Moves the call from one state to another, when it is in the first.
     */
    static synchronized long changeState(long call, CallState from, CallState to) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        if (o.props.get("state") != from) {
            return code(Status.INVALID_STATE);
        }
        o.props.put("state", to);
        raise(call, "StateChanged");
        return code(Status.OK);
    }

    static synchronized long sendDtmf(long call, DtmfTone tone) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        if (tone == null) {
            return code(Status.INVALID_ARGUMENT);
        }
        return code(o.props.get("state") == CallState.CONNECTED ? Status.OK : Status.INVALID_STATE);
    }

    static synchronized long removeParticipant(long call, long participant) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        if (!list(o, "participants").remove(Long.valueOf(participant))) {
            return code(Status.INVALID_ARGUMENT);
        }
        unhold(o, participant);
        raise(call, "RemoteParticipantsUpdated");
        raise(call, "TotalParticipantCountChanged");
        return code(Status.OK);
    }

    static synchronized long totalParticipantCount(long call, Out<Integer> out) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        out.value = list(o, "participants").size() + 1;
        return code(Status.OK);
    }

    /**
     * Mutes or unmutes; a change raises the event.
     */
    static synchronized long mute(long call, String key, String event, boolean muted) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        if (!o.props.put(key, muted).equals(muted)) {
            raise(call, event);
        }
        return code(Status.OK);
    }

    /**
     * Starts or stops an audio stream: an outgoing one becomes the call's active outgoing stream,
     * the remote incoming one its active incoming stream. Stopping a stream that is not active
     * changes nothing.
     */
    static synchronized long setAudio(long call, long stream, boolean start) {
        Obj s = objects.get(stream);
        if (!objects.containsKey(call) || s == null) {
            return code(Status.INVALID_HANDLE);
        }
        boolean outgoing = s.props.get("type") == AudioStreamType.LOCAL_OUTGOING;
        String key = outgoing ? "outgoingAudio" : "incomingAudio";
        if (!start && !Long.valueOf(stream).equals(objects.get(call).props.get(key))) {
            return code(Status.OK);
        }
        writeRef(call, key, start ? stream : 0);
        raise(call, outgoing ? "OutgoingAudioStateChanged" : "IncomingAudioStateChanged");
        if (outgoing) {
            raise(stream, "StateChanged");
        }
        return code(Status.OK);
    }

    static synchronized long setVideo(long call, long stream, boolean start) {
        Obj o = objects.get(call);
        if (o == null || !objects.containsKey(stream)) {
            return code(Status.INVALID_HANDLE);
        }
        List<Long> videos = list(o, "videos");
        if (start && !videos.contains(stream)) {
            hold(o, stream);
            videos.add(stream);
        } else if (!start && videos.remove(Long.valueOf(stream))) {
            unhold(o, stream);
        }
        return code(Status.OK);
    }

    /**
     * Gives the call's feature of that name, made on first use.
     */
    static synchronized long feature(long call, String name, Out<Long> out) {
        Obj o = objects.get(call);
        if (o == null) {
            return code(Status.INVALID_HANDLE);
        }
        if (!o.props.containsKey(name)) {
            o.props.put(name, own(o, "name", name, "call", call));
        }
        return code(readRef(call, name, out));
    }

    /**
     * Builds the statistics of the call's outgoing streams. Values that this engine cannot know
     * (bitrates, packets, jitter, frame rates) stay unset.
     */
    static synchronized Status outgoingStatistics(long feature, Out<Long> out) {
        Obj f = objects.get(feature);
        Obj call = f != null ? objects.get((Long) f.props.get("call")) : null;
        if (call == null) {
            return Status.INVALID_HANDLE;
        }
        long statistics = create();
        Obj s = objects.get(statistics);
        Long audio = (Long) call.props.get("outgoingAudio");
        if (audio != null) {
            addOwned(s, "audio", "codecName", "OPUS", "streamId", (int) (long) audio);
        }
        for (long video : list(call, "videos")) {
            Obj camera = objects.get((Long) objects.get(video).props.get("source"));
            addOwned(s, "video", "codecName", "H264", "streamId", (int) video,
                    "frameWidth", camera.props.get("width"), "frameHeight", camera.props.get("height"));
        }
        for (long share : list(call, "screenShares")) {
            addOwned(s, "screenShare", "codecName", "H264", "streamId", (int) share);
        }
        for (int i = 0; i < list(call, "dataChannels").size(); i++) {
            addOwned(s, "dataChannel");
        }
        out.value = statistics;
        return Status.OK;
    }

    // Local video.

    static synchronized Status createLocalVideoStream(long camera, Out<Long> out) {
        if (!objects.containsKey(camera)) {
            return Status.INVALID_HANDLE;
        }
        out.value = create("previewId", nextId++);
        return writeRef(out.value, "source", camera);
    }

    /**
     * Binds the renderer to the stream's camera: CREATED, or FAILED when the camera cannot start.
     */
    static synchronized Status bind(long stream, String rendererId) {
        Obj o = objects.get(stream);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        boolean canStart = (Boolean) objects.get((Long) o.props.get("source")).props.get("canStart");
        raiseBinding(stream, rendererId, canStart ? VideoBindingEventState.CREATED : VideoBindingEventState.FAILED);
        return Status.OK;
    }

    static synchronized Status unbind(long stream, String rendererId) {
        if (!objects.containsKey(stream)) {
            return Status.INVALID_HANDLE;
        }
        raiseBinding(stream, rendererId, VideoBindingEventState.RELEASED);
        return Status.OK;
    }

    private static void raiseBinding(long stream, String rendererId, VideoBindingEventState state) {
        raise(stream, "BindingEventStateChanged", "rendererId", rendererId, "state", state,
                "videoBindingEventId", nextId++);
    }

    /**
     * Takes the view to render into; the camera's frame size is reported to it.
     */
    static synchronized Status registerView(long stream, Object view) {
        Obj o = objects.get(stream);
        if (o == null) {
            return Status.INVALID_HANDLE;
        }
        o.props.put("view", view);
        Obj camera = objects.get((Long) o.props.get("source"));
        raise(stream, "FrameSizeChanged", "width", camera.props.get("width"), "height", camera.props.get("height"));
        return Status.OK;
    }

    static synchronized Status switchSource(long stream, String rendererId, long camera) {
        Status status = writeRef(stream, "source", camera);
        if (status != Status.OK) {
            return status;
        }
        raise(stream, "DeviceInfoUpdated", "rendererId", rendererId);
        return bind(stream, rendererId);
    }
}
