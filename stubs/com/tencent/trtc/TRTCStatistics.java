// Stand-in for Tencent TRTC TRTCStatistics.
package com.tencent.trtc;

public class TRTCStatistics {

    public int appCpu;
    public int systemCpu;
    public int rtt;
}
