/*
 * Passes records of the two blacklist cubes through with their content unchanged. For each input
 * whose cube id is BlackAsList or BlackAsListIntermediate, it copies the AS dimension and the
 * Valid measure into a reusable output key and value of that same cube and writes them. Records of
 * any other cube are dropped. setup runs before map so that the job's log-level override applies.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ASBlackListJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListIntermediateDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListIntermediateMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import java.io.IOException;
import java.util.HashSet;

import org.apache.hadoop.conf.Configuration;

/**
 * Key and value are declared as Object and cast in map, so the input format must deliver
 * DimensionSet keys and MeasureSet values, or map throws ClassCastException.
 */
public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {


    static Logger Logger = new Logger(Mapper.class);

    private String mapTaskId = null;

    public static HashSet<Integer> blackList = new HashSet<Integer>();
    public static HashSet<Integer> not_blacklist = new HashSet<Integer>();

    /**
     * One key and one value per cube type are refilled and written on every map call instead of
     * being allocated per record; only the AS and Valid fields are set on them.
     */
    private DimensionSet BlackAsList_Keys = BlackAsListDimension.newDimensionSet();
    private MeasureSet BlackAsList_Values = BlackAsListMeasure.newMeasureSet();
    private DimensionSet BlackAsListInt_Keys = BlackAsListIntermediateDimension.newDimensionSet();
    private MeasureSet BlackAsListInt_Values = BlackAsListIntermediateMeasure.newMeasureSet();

    public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
        Configuration conf = context.getConfiguration();

        mapTaskId = conf.get("mapred.task.id");
        Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);

        // The driver sets this only when the config names a log level.
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if (overrideLogLevel != null) {
           Logger.setLogLevel(overrideLogLevel);
        }
    }

    public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

        DimensionSet dimInput = (DimensionSet) mapkey;
        MeasureSet mesInput = (MeasureSet) mapvalue;
        int cubeId = dimInput.getCubeId();
        long ts = dimInput.getTimestamp();

        long as = 0;
        long valid = 0;

        // pass the AS and its valid flag of each known input cube through to the same cube
        if (cubeId == CubeName.BlackAsList.getId()) {
            as = BlackAsListDimension.BlackListAs.getLong(dimInput);
            valid = BlackAsListMeasure.Valid.getLong(mesInput);

            BlackAsListDimension.BlackListAs.setLong(BlackAsList_Keys, as);
            // The flag is copied as read, so 1, -1 or any other value reaches the reducer
            // unchanged.
            BlackAsListMeasure.Valid.setLong(BlackAsList_Values, valid);

            context.write(BlackAsList_Keys, BlackAsList_Values);
        } else if (cubeId == CubeName.BlackAsListIntermediate.getId()) {
            as = BlackAsListIntermediateDimension.BlackListAs.getLong(dimInput);
            valid = BlackAsListIntermediateMeasure.Valid.getLong(mesInput);

            BlackAsListIntermediateDimension.BlackListAs.setLong(BlackAsListInt_Keys, as);
            BlackAsListIntermediateMeasure.Valid.setLong(BlackAsListInt_Values, valid);

            context.write(BlackAsListInt_Keys, BlackAsListInt_Values);
        } else {
          // input cube id did not match any of the known cubes
          return;
        }
    }
}
