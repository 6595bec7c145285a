/*
 * Mapper that ignores its input record and, on each call, writes a fixed grid of dropdown
 * combinations. The grid pairs every network type with each segment whose index is not below the
 * type's index, then crosses each pair with every usage type, setting NER_DUMMY to 1 for each.
 * That gives 15 pairs times 3 usage types, or 45 writes per input record. One DimensionSet and one
 * MeasureSet are reused and overwritten before each write.
 */
package com.welmerix.mapred.ner.job.DummyDropDownJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.NER_DROPDOWNDimension;
import com.welmerix.mapred.ner.cube.NER_DROPDOWNMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
    protected String mapTaskId = null;
    private DimensionSet ndDs = NER_DROPDOWNDimension.newDimensionSet();
    private MeasureSet ndMs = NER_DROPDOWNMeasure.newMeasureSet();
    private Logger logger;

    public Mapper() {
        logger = new Logger(getClass());		
    }

    public void setup(Context context) {
        Configuration conf = context.getConfiguration();
        // The task id is used only in the start and finish log lines.
        mapTaskId = conf.get("mapred.task.id");
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");		
        if (overrideLogLevel != null) {
            logger.setLogLevel(overrideLogLevel);
        }

        logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);
    }

    public void map(Object key, Object value, Context context) throws IOException, InterruptedException {

        String networkType[] = {"LTE", "WiMAX", "EVDO", "1xRTT", "iDEN"};
        String usageType[] = {"DATA", "VOICE", "SMS"};

        // j starts at i, so each pair appears once and same-type pairs are included; i = 3 (1xRTT)
        // yields the segments 1xRTT and iDEN only.
        for (int i = 0; i < 5; i++) {
            for (int j = i; j < 5; j++) {
                for (int k = 0; k < 3; k++) {
                    NER_DROPDOWNDimension.NER_NETWORK_TYPE.setString(ndDs, networkType[i]);
                    NER_DROPDOWNDimension.NER_NETWORK_SEGMENT.setString(ndDs, networkType[j]);
                    NER_DROPDOWNDimension.NER_USAGE_TYPE.setString(ndDs, usageType[k]);

                    NER_DROPDOWNMeasure.NER_DUMMY.setLong(ndMs, 1L);

                    context.write(ndDs, ndMs);
                }
            }
        }

    }

    protected void cleanup(Context context) {
        logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    }
}
