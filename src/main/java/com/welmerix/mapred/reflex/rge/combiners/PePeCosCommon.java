/*
 * Holds shared helpers for the combiners: one merges the value maps of a key, the other parses the
 * text key into a dimension map.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.log4j.Logger;

public class PePeCosCommon {

    private static Logger logger = Logger.getLogger(PePeCosCommon.class);

    /**
     * Copies every entry of every value into one HashMap. When two values hold the same key, the
     * one iterated later wins, and empty input yields an empty map.
     */
    public static Map getMap(Iterable<MapWritable> values) throws IOException, InterruptedException {
        Map map = new HashMap();

        for (MapWritable v : values) {
            map.putAll(v);
        }

        return map;
    }

    // Key format: <peSrc>_<peDest>_<tos>
    public static EnumMap getdimensionMap(Text key) throws IOException, InterruptedException {
        // For example, "12_34_5" gives PE_SRC=12, PE_DEST=34 and TOS=5 as LongWritable values.
        // Each part is parsed as an int, so a non-numeric or out-of-range part throws
        // NumberFormatException. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
        // parts after the third are ignored.
        String abc = key.toString();
        String[] result = abc.split("_");
        int peSrc = 0;
        int peDest = 0;
        int tos = 0;
        peSrc = Integer.parseInt(result[0]);
        peDest = Integer.parseInt(result[1]);
        tos = Integer.parseInt(result[2]);

        EnumMap dimensionMap = new EnumMap(DimensionConstants.class);
        dimensionMap.put(DimensionConstants.PE_SRC, new LongWritable(peSrc));
        dimensionMap.put(DimensionConstants.PE_DEST, new LongWritable(peDest));
        dimensionMap.put(DimensionConstants.TOS, new LongWritable(tos));
        return dimensionMap;
    }
}
