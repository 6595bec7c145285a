/*
 * Combines the map outputs for one key by running measure functions over them and emitting a
 * single-entry MapWritable. reduce parses the key into PE source, PE destination and TOS
 * dimensions, then merges all value maps with PePeCosCommon. It passes both, together with the
 * ReportContext built in setup, to each Computable. Subclasses choose the functions by passing a
 * list to the constructor.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.Computable;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.Writable;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.log4j.Logger;

public class PePeCosCombiner extends Reducer<Text, MapWritable, Text, MapWritable> {

    private static Logger logger = Logger.getLogger(PePeCosCombiner.class);
    private ReportContext reportContext = null;

    private List<Computable> measureFunctions = null;

    public PePeCosCombiner(List<Computable> measureFunctions) {
        this.measureFunctions = measureFunctions;
    }

    @Override
    public void setup(Context context) throws IOException, InterruptedException {
        // setup runs before any reduce call, so reportContext is ready for every compute call.
        reportContext = ReportContext.createContext(context.getConfiguration());
    }

    @Override
    protected void cleanup(Context context) {
    }

    @Override

    public void reduce(Text key, Iterable<MapWritable> values, Context context) throws IOException, InterruptedException {
        Map allMapWritable = null;
        EnumMap dimensionMap = PePeCosCommon.getdimensionMap(key);


        allMapWritable = PePeCosCommon.getMap(values);

        Writable bytes = null;
        // The output entry reuses the key of the first entry of the merged HashMap, whose
        // iteration order is not defined. With several distinct keys, any one of them may be
        // chosen.
        Map.Entry entry = (Map.Entry) allMapWritable.entrySet().iterator().next();

        // Each function's result replaces the one before it, so only the last function's value
        // reaches the output; each shown subclass passes one function.
        for (Computable computable : measureFunctions) {
            bytes = computable.compute(allMapWritable, dimensionMap, reportContext, 0);

        }


        MapWritable mapWritable = new MapWritable();
        mapWritable.put((Writable) entry.getKey(), bytes);
        context.write(key, mapWritable);

    }
}
