/*
 * Copies scoring, segment, in-home and top-pico settings onto a Hadoop job's configuration, and
 * parses a simple key:value file into a map of longs. The roam-score and segment setters take each
 * value from the map when its key is present and fall back to the Config getter otherwise, so the
 * map overrides Config key by key. The in-home and top-pico setters read Config only. The map they
 * take has the same shape as the one readConfigureFile returns.
 */
package com.welmerix.mapred.roamreduce.util;

import com.welmerix.mapred.roamreduce.config.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.mapreduce.Job;

public class RoamReduceJobConfigUtil{
    

    public static void setJobConfigForRoamingScore(Job job, Config confValues, Map<String, Long> formulaCellToValuesMap) {
        // A missing key, or a key mapped to null, uses the Config ratio; present values are
        // narrowed with intValue, so 5000000000 would become 705032704.
        if (formulaCellToValuesMap.get("roamScoreDataTonnage") != null)
            job.getConfiguration().setInt("mapred.roam.score.data.ratio", formulaCellToValuesMap.get("roamScoreDataTonnage").intValue());
        else
            job.getConfiguration().setInt("mapred.roam.score.data.ratio", confValues.getRoamScoreDataRatio());
        
        if (formulaCellToValuesMap.get("roamScoreVoiceTonnage") != null)
            job.getConfiguration().setInt("mapred.roam.score.voice.ratio", formulaCellToValuesMap.get("roamScoreVoiceTonnage").intValue());
        else
            job.getConfiguration().setInt("mapred.roam.score.voice.ratio", confValues.getRoamScoreVoiceRatio());
    }

    public static void setJobConfigForSegment(Job job, Config confValues, Map<String, Long> formulaCellToValuesMap) {
        // Segment thresholds are stored as longs, so map values pass through unchanged; each of
        // the four keys falls back to Config on its own.
        if (formulaCellToValuesMap.get("segmentDataHeavy") != null)
            job.getConfiguration().setLong("mapred.segment.heavy.data.bytes", formulaCellToValuesMap.get("segmentDataHeavy").longValue());
        else
            job.getConfiguration().setLong("mapred.segment.heavy.data.bytes", confValues.getSegmentHeavyDataBytes());
        
        if (formulaCellToValuesMap.get("segmentDataSignificant") != null)
            job.getConfiguration().setLong("mapred.segment.significant.data.bytes", formulaCellToValuesMap.get("segmentDataSignificant").longValue());
        else
            job.getConfiguration().setLong("mapred.segment.significant.data.bytes", confValues.getSegmentSignificantDataBytes());
        
        if (formulaCellToValuesMap.get("segmentVoiceHeavy") != null)
            job.getConfiguration().setLong("mapred.segment.heavy.voice.minutes", formulaCellToValuesMap.get("segmentVoiceHeavy").longValue());
        else
            job.getConfiguration().setLong("mapred.segment.heavy.voice.minutes", confValues.getSegmentHeavyVoiceMinutes());
        
        if (formulaCellToValuesMap.get("segmentVoiceSignificant") != null)
            job.getConfiguration().setLong("mapred.segment.significant.voice.minutes", formulaCellToValuesMap.get("segmentVoiceSignificant").longValue());
        else
            job.getConfiguration().setLong("mapred.segment.significant.voice.minutes", confValues.getSegmentSignificantVoiceMinutes());
    }

    public static void setJobConfigForInHome(Job job, Config confValues) {
        job.getConfiguration().setLong("mapred.inhome.classifier.minimum.tonnage", confValues.getInhomeClassifierMinimumTonnage());
        job.getConfiguration().setLong("mapred.inhome.classifier.tonnage.percent", confValues.getInhomeClassifierTonnagePercent());
        // Only the cell count is an int setting; the two tonnage settings are longs.
        job.getConfiguration().setInt("mapred.inhome.classifier.tonnage.cell.count", confValues.getInhomeClassifierTonnageCellCount());
    }
    
    public static void setJobConfigForTopPico(Job job, Config confValues) {
        // Stored under a roamred.* key, unlike the mapred.* keys set by the other methods.
        job.getConfiguration().setLong("roamred.topPicoCells", confValues.getTopPicoCells());
    }

    /**
     * Function is used to read input configurations from fileName.
     * 
     * @param fileName
     */
    public static Map<String, Long> readConfigureFile(String fileName) throws IOException {
        String line = null;

        File file = new File(fileName);
        HashMap<String, Long> rrFormulaConfigure = new HashMap<String, Long>();
        // try-with-resources closes the reader on both normal return and exception; a missing file
        // surfaces as FileNotFoundException, which is an IOException.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(file)))) {
            // Each non-blank line must be key:value; text after a second colon is ignored, a line
            // without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric value
            // throws NumberFormatException, both propagating out of the method.
            while ((line = br.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    String[] fieldArray = line.split(":");
                    // Keys and values are trimmed, so "segmentVoiceHeavy : 120" maps
                    // segmentVoiceHeavy to 120; a repeated key keeps its last value.
                    rrFormulaConfigure.put(fieldArray[0].trim(), Long.valueOf(fieldArray[1].trim()));
                }
            }
        }
        return rrFormulaConfigure;
    }
}
