/*
 * Two-state microphone flag; callers compare a user's value against OPEN or CLOSE.
 */
package com.edu.common.core.enums;

/**
 * Microphone (voice) state of a user.
 */
public enum VoiceEnum {
    OPEN,
    CLOSE
}
