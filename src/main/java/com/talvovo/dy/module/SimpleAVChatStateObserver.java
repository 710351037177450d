/*
 * Implements the SDK audio/video chat state observer with empty callbacks, except for the video
 * resolution change, which is logged to file and forwarded with the rotation to
 * VideoResoluedManager. The two frame filter callbacks return false without reading or altering
 * the frame. Subclasses can override just the callbacks they need and keep the no-op behaviour for
 * the rest.
 */
package com.talvovo.dy.module;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.talvovo.dy.model.VideoResoluedManager;
import com.talvovo.dy.util.log.LogSetNative;

import java.util.Map;

public class SimpleAVChatStateObserver implements AVChatStateObserver{

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String flvFilePath) {

    }

    @Override
    public void onAudioRecordingCompletion(String flvFilePath) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    /**
     * Logs the new size and hands it, with the rotation, to VideoResoluedManager for the
     * handwriting overlay.
     */
    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {//如果对画面进行旋转，需要考虑之后的宽高
        //获取用户画面 宽高
        LogSetNative.logInFile("获取画面用户：" + account + "，视频宽：" + width + "，视频高：" + height);
        // Width and height are forwarded as reported, not swapped for rotation, and rotate is
        // passed separately: a 640x480 frame with a rotate of 90 still arrives as width 640,
        // height 480.
        VideoResoluedManager.onVideoResoluedChanged(width, height, rotate);
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        // Returns false and leaves the audio frame untouched; an override can inspect or change
        // the frame instead.
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {
    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        // As with the audio filter, false is returned and the video frame is not read, whatever
        // maybeDualInput says.
        return false;
    }

    @Override
    public void onUserJoined(String account) {

    }

    @Override
    public void onUserLeave(String account, int event) {

    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onDeviceEvent(int code, String desc) {
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
    }

    @Override
    public void onLeaveChannel() {
    }

    @Override
    public void onProtocolIncompatible(int status) {
    }

    @Override
    public void onDisconnectServer(int event) {
    }
}
