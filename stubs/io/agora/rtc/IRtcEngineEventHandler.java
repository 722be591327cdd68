// Stand-in for Agora RTC 3.x IRtcEngineEventHandler: channel, user and statistics callbacks, all optional.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Only these fields exist here; Agora's RtcStats also has others, such as totalDuration and
     * users.
     */
    public static class RtcStats {
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int lastmileDelay;
        public double cpuAppUsage;
        public double cpuTotalUsage;
        public int txPacketLossRate;
        public int rxPacketLossRate;
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int width;
        public int height;
        public int decoderOutputFrameRate;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int audioLossRate;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /**
     * Empty here; Agora's result carries state, uplink and downlink reports and rtt.
     */
    public static class LastmileProbeResult {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}

    public void onLocalVideoStats(LocalVideoStats stats) {}

    public void onRtcStats(RtcStats stats) {}

    public void onRemoteVideoStats(RemoteVideoStats stats) {}

    public void onRemoteAudioStats(RemoteAudioStats stats) {}

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}

    public void onLastmileQuality(int quality) {}

    public void onLastmileProbeResult(LastmileProbeResult result) {}

    public void onConnectionLost() {}

    public void onConnectionStateChanged(int state, int reason) {}

    public void onError(int err) {}

    public void onWarning(int warn) {}
}
