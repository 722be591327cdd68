// Stand-in for Tencent LiteAV TXAudioEffectManager (the room keeps a reference; no audio engine).
package com.tencent.liteav.audio;

public class TXAudioEffectManager {
}
