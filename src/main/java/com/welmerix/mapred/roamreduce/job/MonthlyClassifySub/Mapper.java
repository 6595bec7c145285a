/*
 * Turns each input record into three records, one each for the top-subscriber, segment and in-home
 * cubes, carrying the IMSI, MDN, tonnage and a traffic type of 0 for IPDR or 1 for CIBER. setup
 * picks the file type once per split from the path and reads the binary-input flag. map then
 * either takes the key and value as ready DimensionSet and MeasureSet objects or parses them from
 * a tab-separated text line. IPDR records are read with SUB_DATA_CUBE accessors and CIBER records
 * with SUB_VOICE_CUBE accessors. The output objects are reused fields that are refilled before
 * each write.
 */
package com.welmerix.mapred.roamreduce.job.MonthlyClassifySub;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.MAP_INHOME_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_INHOME_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_SEGMENT_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_SEGMENT_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPSUB_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.SUB_DATA_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.SUB_DATA_CUBEMeasure;
import com.welmerix.mapred.roamreduce.cube.SUB_VOICE_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.SUB_VOICE_CUBEMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper
        extends
        org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
    private String mapTaskId = null;
    /**
     * These holders are overwritten for each record: with text input readFrom fills them, and with
     * binary input they are replaced by the framework's key and value objects.
     */
    private DimensionSet dIpRec = SUB_DATA_CUBEDimension.newDimensionSet();
    private MeasureSet mIpRec = SUB_DATA_CUBEMeasure.newMeasureSet();
    private DimensionSet dVoRec = SUB_VOICE_CUBEDimension.newDimensionSet();
    private MeasureSet mVoRec = SUB_VOICE_CUBEMeasure.newMeasureSet();

    /**
     * Output holders are reused for every write; Hadoop serializes a pair when context.write is
     * called, so refilling them for the next record does not change earlier output.
     */
    private DimensionSet topSubDS = MAP_TOPSUB_CUBEDimension
            .newDimensionSet();
    private MeasureSet topSubMS = MAP_TOPSUB_CUBEMeasure.newMeasureSet();
    private DimensionSet segDS = MAP_SEGMENT_CUBEDimension.newDimensionSet();
    private MeasureSet segMS = MAP_SEGMENT_CUBEMeasure.newMeasureSet();
    private DimensionSet inHomeDS = MAP_INHOME_CUBEDimension.newDimensionSet();
    private MeasureSet inHomeMS = MAP_INHOME_CUBEMeasure.newMeasureSet();

    private Logger logger = new Logger(this.getClass());

    private enum FILETYPE {
        IPDR, CIBER
    };

    /**
     * Stays null when setup skips a ._DONE file, and map then emits nothing because neither branch
     * matches.
     */
    private FILETYPE filetype = null;
    /**
     * Defaults to true until setup reads com.welmerix.binaryInput, which also falls back to true
     * when the key is absent.
     */
    private boolean isBinaryInput = true;

    public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
        InputSplit inputSplit = context.getInputSplit();
        Path filepath = ((FileSplit) inputSplit).getPath();
        String currentFilename = filepath.toString();

        // Marker files ending in ._DONE are left unclassified, and setup returns before it reads
        // any configuration.
        if (currentFilename.endsWith("._DONE"))
            return;

        // The path is matched case-sensitively and ipdr is tested first, so a path containing both
        // words is read as IPDR; a path containing neither ends the task process with exit code 1.
        if (currentFilename.contains("ipdr")) {
            this.filetype = FILETYPE.IPDR;
        } else if (currentFilename.contains("ciber")) {
            this.filetype = FILETYPE.CIBER;
        } else {
            logger.log(LogLevel.ERROR, "Input file " + currentFilename
                    + " does not have" + "proper name.");
            System.exit(1);
        }

        Configuration conf = context.getConfiguration();
        this.mapTaskId = conf.get("mapred.task.id");
        this.isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
        
        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if(overrideLogLevel != null) {
            logger.setLogLevel(overrideLogLevel);
        }
    }

    /**
     * mapTaskId is still null here if setup returned early.
     */
    protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
        logger.log(LogLevel.NOTICE, "Finished task: " + this.mapTaskId);
    };

    public void map(Object key, Object value,
            org.apache.hadoop.mapreduce.Mapper.Context context)
            throws IOException, InterruptedException {

        if (filetype == FILETYPE.IPDR) {
            // With binary input the key and value are cast to DimensionSet and MeasureSet and then
            // read with SUB_DATA_CUBE accessors; with text input the key, a line offset, is
            // ignored.
            if (this.isBinaryInput) {
                dIpRec = (DimensionSet) key;
                mIpRec = (MeasureSet) value;
            } else {
                String strVal = value.toString();
                // Text lines are dimensions, then a tab, then measures. A line without a tab has
                // no measures and is skipped.
                String[] tok = strVal.split("[\t]");
                // Only the first two tab-separated fields are used; any further fields are
                // ignored.
                dIpRec.readFrom(tok[0]);
                if (tok.length > 1)
                    mIpRec.readFrom(tok[1]);
                else
                    return;
            }

            MAP_TOPSUB_CUBEDimension.IMSI_ID.setString(topSubDS,
                    SUB_DATA_CUBEDimension.IMSI_ID.getString(dIpRec));
            MAP_TOPSUB_CUBEMeasure.MDN.setString(topSubMS,
                    SUB_DATA_CUBEMeasure.MDN.getString(mIpRec));
            MAP_TOPSUB_CUBEMeasure.LIAB_CD.setString(topSubMS,
                    SUB_DATA_CUBEMeasure.LIAB_CD.getString(mIpRec));
            // Traffic type 0 marks an IPDR record; the CIBER branch writes 1 into the same fields.
            MAP_TOPSUB_CUBEMeasure.TRAFF_TYPE.setLong(topSubMS, 0);
            MAP_TOPSUB_CUBEMeasure.TONNAGE.setLong(topSubMS,
                    SUB_DATA_CUBEMeasure.DATA_TONNAGE.getLong(mIpRec));
            context.write(topSubDS, topSubMS);

            MAP_SEGMENT_CUBEDimension.IMSI_ID.setString(segDS,
                    SUB_DATA_CUBEDimension.IMSI_ID.getString(dIpRec));
            MAP_SEGMENT_CUBEMeasure.MDN.setString(segMS,
                    SUB_DATA_CUBEMeasure.MDN.getString(mIpRec));
            MAP_SEGMENT_CUBEMeasure.TRAFF_TYPE.setLong(segMS, 0);
            MAP_SEGMENT_CUBEMeasure.TONNAGE.setLong(segMS,
                    SUB_DATA_CUBEMeasure.DATA_TONNAGE.getLong(mIpRec));
            context.write(segDS, segMS);

            // The in-home key holds the IMSI as a long, so the grouping comparator's long branch
            // applies; an IMSI that is not a decimal number throws NumberFormatException and fails
            // the task. Unlike the other two cubes, traffic type and tonnage go into the key here,
            // while MDN, cell and distance go into the value.
            MAP_INHOME_CUBEDimension.IMSI_ID.setLong(inHomeDS,
                    Long.parseLong(SUB_DATA_CUBEDimension.IMSI_ID
                            .getString(dIpRec)));
            MAP_INHOME_CUBEDimension.TRAFF_TYPE.setLong(inHomeDS, 0);
            MAP_INHOME_CUBEDimension.TONNAGE.setLong(inHomeDS,
                    SUB_DATA_CUBEMeasure.DATA_TONNAGE.getLong(mIpRec));
            MAP_INHOME_CUBEMeasure.MDN.setString(inHomeMS,
                    SUB_DATA_CUBEMeasure.MDN.getString(mIpRec));
            MAP_INHOME_CUBEMeasure.CELL_ID.setString(inHomeMS,
                    SUB_DATA_CUBEDimension.CELL_ID.getString(dIpRec));
            MAP_INHOME_CUBEMeasure.DISTANCE_FROM_HOME.setLong(inHomeMS,
                    SUB_DATA_CUBEDimension.DISTANCE_FROM_HOME.getLong(dIpRec));
            context.write(inHomeDS, inHomeMS);
        } else if (filetype == FILETYPE.CIBER) {
            // The CIBER branch follows the IPDR branch field for field, reading SUB_VOICE_CUBE
            // accessors and voice tonnage instead.
            if (this.isBinaryInput) {
                dVoRec = (DimensionSet) key;
                mVoRec = (MeasureSet) value;
            } else {
                String strVal = value.toString();
                String[] tok = strVal.split("[\t]");
                dVoRec.readFrom(tok[0]);
                if (tok.length > 1)
                    mVoRec.readFrom(tok[1]);
                else
                    return;
            }

            MAP_TOPSUB_CUBEDimension.IMSI_ID.setString(topSubDS,
                    SUB_VOICE_CUBEDimension.IMSI_ID.getString(dVoRec));
            MAP_TOPSUB_CUBEMeasure.MDN.setString(topSubMS,
                    SUB_VOICE_CUBEMeasure.MDN.getString(mVoRec));
            MAP_TOPSUB_CUBEMeasure.LIAB_CD.setString(topSubMS,
                    SUB_VOICE_CUBEMeasure.LIAB_CD.getString(mVoRec));
            MAP_TOPSUB_CUBEMeasure.TRAFF_TYPE.setLong(topSubMS, 1);
            MAP_TOPSUB_CUBEMeasure.TONNAGE.setLong(topSubMS,
                    SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.getLong(mVoRec));
            context.write(topSubDS, topSubMS);

            MAP_SEGMENT_CUBEDimension.IMSI_ID.setString(segDS,
                    SUB_VOICE_CUBEDimension.IMSI_ID.getString(dVoRec));
            MAP_SEGMENT_CUBEMeasure.MDN.setString(segMS,
                    SUB_VOICE_CUBEMeasure.MDN.getString(mVoRec));
            MAP_SEGMENT_CUBEMeasure.TRAFF_TYPE.setLong(segMS, 1);
            MAP_SEGMENT_CUBEMeasure.TONNAGE.setLong(segMS,
                    SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.getLong(mVoRec));
            context.write(segDS, segMS);

            // This is the same parse as in the IPDR branch, so a non-numeric voice IMSI also fails
            // the task.
            MAP_INHOME_CUBEDimension.IMSI_ID.setLong(inHomeDS,
                    Long.parseLong(SUB_VOICE_CUBEDimension.IMSI_ID
                            .getString(dVoRec)));
            MAP_INHOME_CUBEDimension.TRAFF_TYPE.setLong(inHomeDS, 1);
            MAP_INHOME_CUBEDimension.TONNAGE.setLong(inHomeDS,
                    SUB_VOICE_CUBEMeasure.VOICE_TONNAGE.getLong(mVoRec));
            MAP_INHOME_CUBEMeasure.MDN.setString(inHomeMS,
                    SUB_VOICE_CUBEMeasure.MDN.getString(mVoRec));
            MAP_INHOME_CUBEMeasure.CELL_ID.setString(inHomeMS,
                    SUB_VOICE_CUBEDimension.CELL_ID.getString(dVoRec));
            MAP_INHOME_CUBEMeasure.DISTANCE_FROM_HOME
                    .setLong(inHomeMS,
                            SUB_VOICE_CUBEDimension.DISTANCE_FROM_HOME
                                    .getLong(dVoRec));
            context.write(inHomeDS, inHomeMS);
        }
    }

}
