/*
 * Follows the same flow as PePeCosCombiner, except that each function returns a
 * LongWritable-to-LongWritable map through compute_map. Every entry of that map is copied into the
 * emitted MapWritable under the original text key.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.Computable;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.log4j.Logger;

public class PePeCosCombiner_hdb extends Reducer<Text, MapWritable, Text, MapWritable> {

    private static Logger logger = Logger.getLogger(PePeCosCombiner.class);
    private ReportContext reportContext = null;

    private List<Computable> measureFunctions = null;

    public PePeCosCombiner_hdb(List<Computable> measureFunctions) {
        this.measureFunctions = measureFunctions;
    }

    @Override
    public void setup(Context context) throws IOException, InterruptedException {
        reportContext = ReportContext.createContext(context.getConfiguration());
    }

    @Override
    protected void cleanup(Context context) {
    }

    @Override

    public void reduce(Text key, Iterable<MapWritable> values, Context context) throws IOException, InterruptedException {
        // The key text is split into PE source, destination and TOS before the values are merged.
        EnumMap dimensionMap = PePeCosCommon.getdimensionMap(key);
        Map allMapWritable = null;
        allMapWritable = PePeCosCommon.getMap(values);

        Map<LongWritable, LongWritable> hbd_map = null;

        // Only the map from the last function in the list is written; each shown subclass supplies
        // exactly one.
        for (Computable computable : measureFunctions) {
            hbd_map = computable.compute_map(allMapWritable, dimensionMap, reportContext, 0);

        }


        MapWritable mapWritable = new MapWritable();
        // putAll needs a non-null map, so the function list must not be empty.
        mapWritable.putAll(hbd_map);
        context.write(key, mapWritable);

    }
}
