// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio/video calls of one device. Keeps the call state only (no media): the call placed or
 * accepted here, and an incoming call still ringing. The other side is the device its account is
 * logged in on (InProcessNet); its observers get the incoming call, the answer and the hang-up.
 */
public class AVChatManager {

    private static long nextChatId = 1;

    /** One call, shared by the managers of both sides. */
    private static final class Call {
        final long id;
        final AVChatManager caller;
        AVChatManager callee;

        Call(long id, AVChatManager caller) {
            this.id = id;
            this.caller = caller;
        }
    }

    private final InProcessNet.Device device;
    private boolean rtc;
    private boolean video;
    private Call call;
    private Call ringing;
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();

    public AVChatManager(InProcessNet.Device device) {
        this.device = device;
    }

    /** The manager of the app's device. */
    public static AVChatManager getInstance() {
        return InProcessNet.main().getService(AVChatManager.class);
    }

    /** Chat id of the call placed or accepted here and not ended; 0 when there is none. */
    public long getCurrentChatId() {
        return call == null ? 0 : call.id;
    }

    public boolean enableRtc() {
        rtc = true;
        return true;
    }

    public void disableRtc() {
        rtc = false;
        video = false;
    }

    public void enableVideo() {
        video = true;
    }

    public void disableVideo() {
        video = false;
    }

    /** No camera picture in-process: the capturer is taken as it is. */
    public boolean setupVideoCapturer(AVChatCameraCapturer capturer) {
        // Always true here and the capturer is left unused; the real SDK captures the call's video
        // from it.
        return true;
    }

    /** No camera picture in-process: nothing to show. */
    public void startVideoPreview() {
    }

    /**
     * Empty here; in the real SDK this stops the camera preview that startVideoPreview shows.
     */
    public void stopVideoPreview() {
    }

    /** No media in-process: settings change nothing. */
    public void setParameters(AVChatParameters parameters) {
    }

    public <T> void setParameter(AVChatParameters.Key<T> key, T value) {
    }

    /** No media in-process: nothing is drawn on a renderer. */
    public void setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
    }

    /**
     * Nothing is drawn here; the real SDK draws the given account's video on this renderer.
     */
    public void setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
    }

    public void stopPlayCapturedAudio() {
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        InProcessNet.register(incomingObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        InProcessNet.register(calleeAckObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        InProcessNet.register(hangUpObservers, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        InProcessNet.register(stateObservers, observer, register);
    }

    /**
     * Calls the account. Success gives the call's data at once; then the callee's device rings
     * (its observeIncomingCall observers get the call with the caller's account and extra), or
     * the caller hears busy when the callee is in or ringing with another call. A callee who is
     * not logged in fails the call, unless forceKeepCalling keeps it open.
     */
    public void call2(String account, AVChatType type, AVChatNotifyOption option,
                      AVChatCallback<AVChatData> callback) {
        if (device.getAccount() == null) {
            fail(callback, ResponseCode.RES_ETIMEOUT);
            return;
        }
        if (!rtc) {
            fail(callback, -1);
            return;
        }
        InProcessNet.Device peer = InProcessNet.online(account);
        if (peer == null && !option.forceKeepCalling) {
            fail(callback, ResponseCode.RES_ENONEXIST);
            return;
        }
        Call c = new Call(nextChatId++, this);
        call = c;
        succeed(callback, new AVChatData(c.id, account, option.extendMessage));
        if (peer == null) {
            return;
        }
        AVChatManager callee = peer.getService(AVChatManager.class);
        if (callee.call != null || callee.ringing != null) {
            call = null;
            ack(AVChatEventType.CALLEE_ACK_BUSY);
            return;
        }
        c.callee = callee;
        callee.ringing = c;
        InProcessNet.deliver(callee.incomingObservers,
                new AVChatData(c.id, device.getAccount(), option.extendMessage));
    }

    /**
     * Answers the call ringing here: the caller gets CALLEE_ACK_AGREE, then both sides'
     * state observers get onCallEstablished, onUserJoined(other side) and, when the other side
     * has video on, onFirstVideoFrameAvailable(other side).
     */
    public void accept2(long chatId, AVChatCallback<Void> callback) {
        if (ringing == null || ringing.id != chatId) {
            fail(callback, ResponseCode.RES_ENONEXIST);
            return;
        }
        if (!rtc) {
            fail(callback, -1);
            return;
        }
        Call c = ringing;
        ringing = null;
        call = c;
        succeed(callback, null);
        c.caller.ack(AVChatEventType.CALLEE_ACK_AGREE);
        c.caller.joined(c.callee, video);
        joined(c.caller, c.caller.video);
    }

    /**
     * Ends the call: a call ringing here is rejected (the caller gets CALLEE_ACK_REJECT); a call
     * placed or accepted here ends for both sides and the other side's observeHangUpNotification
     * observers get it (also when it still rings there). Always succeeds.
     */
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        if (ringing != null && ringing.id == chatId) {
            Call c = ringing;
            ringing = null;
            if (c.caller.call == c) {
                c.caller.call = null;
                c.caller.ack(AVChatEventType.CALLEE_ACK_REJECT);
            }
        } else if (call != null && call.id == chatId) {
            Call c = call;
            call = null;
            AVChatManager other = c.caller == this ? c.callee : c.caller;
            if (other != null && (other.call == c || other.ringing == c)) {
                other.call = other.call == c ? null : other.call;
                other.ringing = other.ringing == c ? null : other.ringing;
                InProcessNet.deliver(other.hangUpObservers, new AVChatCommonEvent(c.id, device.getAccount()));
            }
        }
        succeed(callback, null);
    }

    private void ack(AVChatEventType event) {
        InProcessNet.deliver(calleeAckObservers, new AVChatCalleeAckEvent(event));
    }

    private void joined(AVChatManager other, final boolean otherVideo) {
        final String account = other.device.getAccount();
        InProcessNet.post(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver o : new ArrayList<>(stateObservers)) {
                    o.onCallEstablished();
                    o.onUserJoined(account);
                    if (otherVideo) {
                        o.onFirstVideoFrameAvailable(account);
                    }
                }
            }
        });
    }

    private static <T> void succeed(final AVChatCallback<T> callback, final T result) {
        InProcessNet.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void fail(final AVChatCallback<?> callback, final int code) {
        InProcessNet.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code);
            }
        });
    }
}
