// Stand-in for Tencent TRTC TRTCCloudListener: room and user callbacks, all optional.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {

    /**
     * The TRTCCloud stub never calls onError or the quality, statistics, speed-test, connection,
     * local-frame or volume callbacks.
     */
    public void onError(int errCode, String errMsg, Bundle extraInfo) {}

    public void onEnterRoom(long result) {}

    public void onExitRoom(int reason) {}

    public void onRemoteUserEnterRoom(String userId) {}

    public void onRemoteUserLeaveRoom(String userId, int reason) {}

    public void onUserVideoAvailable(String userId, boolean available) {}

    public void onUserAudioAvailable(String userId, boolean available) {}

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {}

    public void onFirstAudioFrame(String userId) {}

    public void onSendFirstLocalVideoFrame(int streamType) {}

    public void onSendFirstLocalAudioFrame() {}

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {}

    public void onStatistics(TRTCStatistics statistics) {}

    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {}

    public void onConnectionLost() {}

    public void onTryToReconnect() {}

    public void onConnectionRecovery() {}

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {}
}
