/*
 * Holds default weights and combines data bytes and voice seconds into one roam score.
 */
package com.welmerix.mapred.roamreduce.util;

public class RoamReduceFunctionUtil {
    
    public static final int DEFAULT_DATA_RATIO = 3;
    public static final int DEFAULT_VOICE_RATIO = 1;
    public static final int DEFAULT_TOP_PICO_CELLS = 100;

    
    /**
     * Seconds are scaled by 1048576: ratios 3 and 1 with 1000 bytes and 2 seconds give 2100152.
     */
    public static long calculateRoamScore(long ipBytes, long voiceSeconds, int roamTonnageDataRatio, int roamTonnageVoiceRatio) {
        return ((roamTonnageDataRatio * ipBytes) + (roamTonnageVoiceRatio * voiceSeconds * 1024 * 1024));
    }
}
