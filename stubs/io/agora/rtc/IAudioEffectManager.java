// Stand-in for Agora RTC 3.x IAudioEffectManager (kept as a reference; no audio engine).
package io.agora.rtc;

public interface IAudioEffectManager {
}
