/*
 * Holds one mutable static setting that is shared by every user of the class.
 */
package com.luck.picture.lib;

/**
 * Settings of the video-trim screen. maxTrimSeconds 0 or less means the default maximum.
 */
public class TrimConfig {
    public static int maxTrimSeconds = 0;
}
