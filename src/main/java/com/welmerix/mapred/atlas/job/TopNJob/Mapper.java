/*
 * Turns records from several aggregate cubes into keys for top-N rankings, with the ranked count
 * placed inside the key. map reads the input key's cube id and picks the matching branch. For each
 * ranking, the branch copies one measure from the input value, such as bytes, hits or flows, into
 * the output key next to the DC and entity ids. It then writes that key together with a measure
 * set that map never fills. ALL_SP, ALL_APP, ALL_TT_APP, URL-string and UA-string inputs each
 * yield two records, ALL_DEV yields zero, two or four, and any other cube id yields nothing.
 */
package com.welmerix.mapred.atlas.job.TopNJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.ALL_APPDimension;
import com.welmerix.mapred.atlas.cube.ALL_APPMeasure;
import com.welmerix.mapred.atlas.cube.ALL_DEVDimension;
import com.welmerix.mapred.atlas.cube.ALL_DEVMeasure;
import com.welmerix.mapred.atlas.cube.ALL_SPDimension;
import com.welmerix.mapred.atlas.cube.ALL_SPMeasure;
import com.welmerix.mapred.atlas.cube.ALL_TT_APPDimension;
import com.welmerix.mapred.atlas.cube.ALL_TT_APPMeasure;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.TOP_APP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_APP_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_APP_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_APP_FLOWSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_DEV_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_DEV_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_DEV_HITSDimension;
import com.welmerix.mapred.atlas.cube.TOP_DEV_HITSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_SP_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_SP_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_SP_FLOWSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_TT_APP_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_APP_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_TT_APP_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_APP_FLOWSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_FLOWSDimension;
import com.welmerix.mapred.atlas.cube.TOP_TT_DEV_FLOWSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_UA_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_UA_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_UA_HITSDimension;
import com.welmerix.mapred.atlas.cube.TOP_UA_HITSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_UA_STRINGSDimension;
import com.welmerix.mapred.atlas.cube.TOP_UA_STRINGSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_URL_BYTESDimension;
import com.welmerix.mapred.atlas.cube.TOP_URL_BYTESMeasure;
import com.welmerix.mapred.atlas.cube.TOP_URL_HITSDimension;
import com.welmerix.mapred.atlas.cube.TOP_URL_HITSMeasure;
import com.welmerix.mapred.atlas.cube.TOP_URL_STRINGSDimension;
import com.welmerix.mapred.atlas.cube.TOP_URL_STRINGSMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;

/**
 * Input key and value arrive typed as Object and are cast in map to DimensionSet and MeasureSet,
 * so the job's input format must supply those types or the cast throws ClassCastException.
 */
public class Mapper
    extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

  /**
   * The logger is static, so one instance is shared by every Mapper in the JVM; because the field
   * is also named Logger, Java's name rules make each Logger.log call below go through this field
   * rather than the class name.
   */
  static Logger Logger = new Logger(Mapper.class);
  /**
   * There is one output key per ranking, built by its cube's factory and reused across all map
   * calls. Each branch overwrites the fields it sets and passes the same object to context.write,
   * which serializes the pair at that moment, so later overwrites do not alter records already
   * emitted; any key field a branch does not set keeps whatever it held before.
   */
  DimensionSet topSpBytesDimOutput= TOP_SP_BYTESDimension.newDimensionSet();
  DimensionSet topSpFlowsDimOutput= TOP_SP_FLOWSDimension.newDimensionSet();
  DimensionSet topAppBytesDimOutput= TOP_APP_BYTESDimension.newDimensionSet();
  DimensionSet topAppFlowsDimOutput= TOP_APP_FLOWSDimension.newDimensionSet();
  DimensionSet topTTAppBytesDimOutput= TOP_TT_APP_BYTESDimension.newDimensionSet();
  DimensionSet topTTAppFlowsDimOutput= TOP_TT_APP_FLOWSDimension.newDimensionSet();
  DimensionSet topUrlHitsKeys = TOP_URL_HITSDimension.newDimensionSet();
  DimensionSet topUrlBytesKeys= TOP_URL_BYTESDimension.newDimensionSet();
  DimensionSet topUAHitsKeys = TOP_UA_HITSDimension.newDimensionSet();
  DimensionSet topUABytesKeys= TOP_UA_BYTESDimension.newDimensionSet();
  DimensionSet topDevHitsDimOutput= TOP_DEV_HITSDimension.newDimensionSet();
  DimensionSet topDevBytesDimOutput= TOP_DEV_BYTESDimension.newDimensionSet();
  DimensionSet topTTDevFlowsDimOutput= TOP_TT_DEV_FLOWSDimension.newDimensionSet();
  DimensionSet topTTDevBytesDimOutput= TOP_TT_DEV_BYTESDimension.newDimensionSet();
  
  /**
   * These value sets pair with the keys above. map sets no field on them, so each is written as
   * its newMeasureSet factory built it, and the ranked count travels only in the key.
   */
  MeasureSet topSpBytesMesOutput= TOP_SP_BYTESMeasure.newMeasureSet();
  MeasureSet topSpFlowsMesOutput= TOP_SP_FLOWSMeasure.newMeasureSet();
  MeasureSet topAppBytesMesOutput= TOP_APP_BYTESMeasure.newMeasureSet();
  MeasureSet topAppFlowsMesOutput= TOP_APP_FLOWSMeasure.newMeasureSet();
  MeasureSet topTTAppBytesMesOutput= TOP_TT_APP_BYTESMeasure.newMeasureSet();
  MeasureSet topTTAppFlowsMesOutput= TOP_TT_APP_FLOWSMeasure.newMeasureSet();
  MeasureSet topUrlHitsValues = TOP_URL_HITSMeasure.newMeasureSet();
  MeasureSet topUrlBytesValues= TOP_URL_BYTESMeasure.newMeasureSet();
  MeasureSet topUAHitsValues = TOP_UA_HITSMeasure.newMeasureSet();
  MeasureSet topUABytesValues= TOP_UA_BYTESMeasure.newMeasureSet();
  MeasureSet topDevHitsMesOutput= TOP_DEV_HITSMeasure.newMeasureSet();
  MeasureSet topDevBytesMesOutput= TOP_DEV_BYTESMeasure.newMeasureSet();
  MeasureSet topTTDevFlowsMesOutput= TOP_TT_DEV_FLOWSMeasure.newMeasureSet();
  MeasureSet topTTDevBytesMesOutput= TOP_TT_DEV_BYTESMeasure.newMeasureSet();

  /**
   * This runs once per input pair. The if/else chain on cubeId means at most one branch runs, and
   * within a branch the writes follow a fixed order: bytes before flows for SP, APP and TT_APP,
   * and hits before bytes for URL and UA strings.
   */
  public void map(Object mapkey, Object mapvalue, Context context)
      throws IOException, InterruptedException {

    // The cube id is read from the key, not the value, and it alone decides which cube's accessors
    // are used to read the measure set.
    DimensionSet dimInput = (DimensionSet) mapkey;
    MeasureSet mesInput = (MeasureSet) mapvalue;
    int cubeId = dimInput.getCubeId();

    // For ALL_SP, the first record puts the source BYTES measure into the key's BYTES_COUNT, and
    // the second puts HIT_COUNT into the flows key; both copy DC, SP and URL_CATEGORY unchanged.
    // For example, an input with BYTES 5000 and HIT_COUNT 12 yields a bytes key holding 5000 and a
    // flows key holding 12, each with the same DC, SP and category.
    if (cubeId == CubeName.ALL_SP.getId()) {
      //Top_SP_Bytes
      TOP_SP_BYTESDimension.BYTES_COUNT.setLong(topSpBytesDimOutput,ALL_SPMeasure.BYTES.getLong(mesInput));
      TOP_SP_BYTESDimension.DC.setLong(topSpBytesDimOutput,ALL_SPDimension.DC.getLong(dimInput));
      TOP_SP_BYTESDimension.SP.setLong(topSpBytesDimOutput,ALL_SPDimension.SP.getLong(dimInput));
      TOP_SP_BYTESDimension.URL_CATEGORY.setLong(topSpBytesDimOutput,ALL_SPDimension.URL_CATEGORY.getLong(dimInput));
      // Logging happens before every write and passes the objects themselves rather than a built
      // string; the value set it prints is the one map never fills.
      Logger.log(LogLevel.DEBUG, "TopN SP Bytes MapperOutput: ", topSpBytesDimOutput, "\t", topSpBytesMesOutput);
      context.write(topSpBytesDimOutput, topSpBytesMesOutput);
      //Top_SP_Flows
      TOP_SP_FLOWSDimension.HIT_COUNT.setLong(topSpFlowsDimOutput, ALL_SPMeasure.HIT_COUNT.getLong(mesInput));
      TOP_SP_FLOWSDimension.DC.setLong(topSpFlowsDimOutput, ALL_SPDimension.DC.getLong(dimInput));
      TOP_SP_FLOWSDimension.SP.setLong(topSpFlowsDimOutput, ALL_SPDimension.SP.getLong(dimInput));
      TOP_SP_FLOWSDimension.URL_CATEGORY.setLong(topSpFlowsDimOutput, ALL_SPDimension.URL_CATEGORY.getLong(dimInput));
      Logger.log(LogLevel.DEBUG, "TopN SP Flows MapperOutput: ", topSpFlowsDimOutput, "\t", topSpFlowsMesOutput);
      context.write(topSpFlowsDimOutput, topSpFlowsMesOutput);
    } 
    else if (cubeId == CubeName.ALL_APP.getId()) {
      //Top_APP_Bytes
      TOP_APP_BYTESDimension.BYTES_COUNT.setLong(topAppBytesDimOutput,ALL_APPMeasure.BYTES.getLong(mesInput));
      // This branch mirrors ALL_SP with APP and APP_CATEGORY as the entity fields, and its flows
      // key again takes HIT_COUNT rather than a flow measure.
      TOP_APP_BYTESDimension.DC.setLong(topAppBytesDimOutput,ALL_APPDimension.DC.getLong(dimInput));
      TOP_APP_BYTESDimension.APP.setLong(topAppBytesDimOutput,ALL_APPDimension.APP.getLong(dimInput));
      TOP_APP_BYTESDimension.APP_CATEGORY.setLong(topAppBytesDimOutput,ALL_APPDimension.APP_CATEGORY.getLong(dimInput));
      Logger.log(LogLevel.DEBUG, "TopN APP Bytes MapperOutput: ", topAppBytesDimOutput, "\t", topAppBytesMesOutput);

      context.write(topAppBytesDimOutput, topAppBytesMesOutput);
      //Top_APP_Flows
      TOP_APP_FLOWSDimension.HIT_COUNT.setLong(topAppFlowsDimOutput,ALL_APPMeasure.HIT_COUNT.getLong(mesInput));
      TOP_APP_FLOWSDimension.DC.setLong(topAppFlowsDimOutput,ALL_APPDimension.DC.getLong(dimInput));
      TOP_APP_FLOWSDimension.APP.setLong(topAppFlowsDimOutput,ALL_APPDimension.APP.getLong(dimInput));
      TOP_APP_FLOWSDimension.APP_CATEGORY.setLong(topAppFlowsDimOutput,ALL_APPDimension.APP_CATEGORY.getLong(dimInput));
      Logger.log(LogLevel.DEBUG, "TopN APP Flows MapperOutput: ", topAppFlowsDimOutput, "\t", topAppFlowsMesOutput);
      context.write(topAppFlowsDimOutput, topAppFlowsMesOutput);
    }
    else if (cubeId == CubeName.ALL_TT_APP.getId()) {
      //Top_TT_APP_Bytes
      TOP_TT_APP_BYTESDimension.BYTES_COUNT.setLong(topTTAppBytesDimOutput,ALL_TT_APPMeasure.BYTES.getLong(mesInput));
      // This branch differs from the two above: its flows key takes the source FLOW_COUNT measure,
      // while the bytes key still takes BYTES.
      TOP_TT_APP_BYTESDimension.DC.setLong(topTTAppBytesDimOutput,ALL_TT_APPDimension.DC.getLong(dimInput));
      TOP_TT_APP_BYTESDimension.TT_APP.setLong(topTTAppBytesDimOutput,ALL_TT_APPDimension.TT_APP.getLong(dimInput));
      TOP_TT_APP_BYTESDimension.TT_APP_CAT.setLong(topTTAppBytesDimOutput,ALL_TT_APPDimension.TT_APP_CAT.getLong(dimInput));
      Logger.log(LogLevel.DEBUG, "TopN TT_APP Bytes MapperOutput: ", topTTAppBytesDimOutput, "\t", topTTAppBytesMesOutput);
      context.write(topTTAppBytesDimOutput, topTTAppBytesMesOutput);
      //Top_TT_APP_Flows
      TOP_TT_APP_FLOWSDimension.FLOW_COUNT.setLong(topTTAppFlowsDimOutput, ALL_TT_APPMeasure.FLOW_COUNT.getLong(mesInput));
      TOP_TT_APP_FLOWSDimension.DC.setLong(topTTAppFlowsDimOutput, ALL_TT_APPDimension.DC.getLong(dimInput));
      TOP_TT_APP_FLOWSDimension.TT_APP.setLong(topTTAppFlowsDimOutput, ALL_TT_APPDimension.TT_APP.getLong(dimInput));
      TOP_TT_APP_FLOWSDimension.TT_APP_CAT.setLong(topTTAppFlowsDimOutput, ALL_TT_APPDimension.TT_APP_CAT.getLong(dimInput));
      Logger.log(LogLevel.DEBUG, "TopN TT_APP Flows MapperOutput: ", topTTAppFlowsDimOutput, "\t", topTTAppFlowsMesOutput);
      context.write(topTTAppFlowsDimOutput, topTTAppFlowsMesOutput);
    }
    else if (cubeId == CubeName.TOP_URL_STRINGS.getId()) {
      //TOP_URL_HITS
      TOP_URL_HITSDimension.URL_STRING.setString(topUrlHitsKeys,TOP_URL_STRINGSDimension.URL_STRING.getString(dimInput));
      // These keys hold the URL text set just above and no DC. The hits ranking gets the hit-based
      // sample frequency and the bytes ranking gets the byte-based one, so the same URL appears in
      // both outputs, possibly with different frequencies.
      TOP_URL_HITSDimension.SAMPLE_FREQ.setLong(topUrlHitsKeys,TOP_URL_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.getLong(mesInput));
      Logger.log(LogLevel.DEBUG, "TopN URL Hits MapperOutput: ", topUrlHitsKeys, "\t", topUrlHitsValues);
      context.write(topUrlHitsKeys, topUrlHitsValues);
      //TOP_URL_BYTES
      TOP_URL_BYTESDimension.URL_STRING.setString(topUrlBytesKeys,TOP_URL_STRINGSDimension.URL_STRING.getString(dimInput));
      TOP_URL_BYTESDimension.SAMPLE_FREQ.setLong(topUrlBytesKeys,TOP_URL_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.getLong(mesInput));
      Logger.log(LogLevel.DEBUG, "TopN URL Bytes MapperOutput: ", topUrlBytesKeys, "\t", topUrlBytesValues);
      context.write(topUrlBytesKeys, topUrlBytesValues);
    }
    else if (cubeId == CubeName.TOP_UA_STRINGS.getId()) {
      //TOP_UA_HITS
      TOP_UA_HITSDimension.UA_STRING.setString(topUAHitsKeys,TOP_UA_STRINGSDimension.UA_STRING.getString(dimInput));
      // This branch has the same shape as the URL branch, with the user agent string as the key
      // text.
      TOP_UA_HITSDimension.SAMPLE_FREQ.setLong(topUAHitsKeys,TOP_UA_STRINGSMeasure.HIT_BASED_SAMPLE_FREQ.getLong(mesInput));
      Logger.log(LogLevel.DEBUG, "TopN UA Hits MapperOutput: ", topUAHitsKeys, "\t", topUAHitsValues);
      context.write(topUAHitsKeys, topUAHitsValues);
      //TOP_UA_BYTES
      TOP_UA_BYTESDimension.UA_STRING.setString(topUABytesKeys,TOP_UA_STRINGSDimension.UA_STRING.getString(dimInput));
      TOP_UA_BYTESDimension.SAMPLE_FREQ.setLong(topUABytesKeys,TOP_UA_STRINGSMeasure.BYTE_BASED_SAMPLE_FREQ.getLong(mesInput));
      Logger.log(LogLevel.DEBUG, "TopN UA Bytes MapperOutput: ", topUABytesKeys, "\t", topUABytesValues);
      context.write(topUABytesKeys, topUABytesValues);
    }
   
    else if (cubeId == CubeName.ALL_DEV.getId()) {
      
      // equals against the boxed 0l is true only when getLong returns a Long equal to zero. A
      // device with zero hits is dropped from both the bytes and hits rankings, even if its BYTES
      // is nonzero.
      if(!ALL_DEVMeasure.HIT_COUNT.getLong(mesInput).equals(0l)) {
        //Top_DEV_BYTES Maps Bytes Used
        TOP_DEV_BYTESDimension.BYTES_COUNT.setLong(topDevBytesDimOutput,ALL_DEVMeasure.BYTES.getLong(mesInput));
        TOP_DEV_BYTESDimension.DC.setLong(topDevBytesDimOutput, ALL_DEVDimension.DC.getLong(dimInput));
        TOP_DEV_BYTESDimension.DEVICE.setLong(topDevBytesDimOutput, ALL_DEVDimension.DEVICE.getLong(dimInput));
        Logger.log(LogLevel.DEBUG, "TopN DEV Bytes MapperOutput: ", topDevBytesDimOutput, "\t", topDevBytesMesOutput);
        context.write(topDevBytesDimOutput, topDevBytesMesOutput);
  
        //Top_DEV_HITS Maps HIT_COUNT
        TOP_DEV_HITSDimension.HITS_COUNT.setLong(topDevHitsDimOutput,ALL_DEVMeasure.HIT_COUNT.getLong(mesInput));
        TOP_DEV_HITSDimension.DC.setLong(topDevHitsDimOutput, ALL_DEVDimension.DC.getLong(dimInput));
        TOP_DEV_HITSDimension.DEVICE.setLong(topDevHitsDimOutput, ALL_DEVDimension.DEVICE.getLong(dimInput));
        Logger.log(LogLevel.DEBUG, "TopN DEV Hits MapperOutput: ", topDevHitsDimOutput, "\t", topDevHitsMesOutput);
        context.write(topDevHitsDimOutput, topDevHitsMesOutput);
      }

      // This guard tests TT_FLOW_COUNT, while the first TT record ranks TT_BYTES, so a device with
      // TT bytes but zero TT flows produces no TT records.
      if(!ALL_DEVMeasure.TT_FLOW_COUNT.getLong(mesInput).equals(0l)) {
        //Top_TT_DEV_BYTES Maps TT bytes Used
        TOP_TT_DEV_BYTESDimension.BYTES_COUNT.setLong(topTTDevBytesDimOutput,ALL_DEVMeasure.TT_BYTES.getLong(mesInput));
        TOP_TT_DEV_BYTESDimension.DC.setLong(topTTDevBytesDimOutput, ALL_DEVDimension.DC.getLong(dimInput));
        TOP_TT_DEV_BYTESDimension.DEVICE.setLong(topTTDevBytesDimOutput, ALL_DEVDimension.DEVICE.getLong(dimInput));
        Logger.log(LogLevel.DEBUG, "TopN TT DEV Bytes MapperOutput: ", topTTDevBytesDimOutput, "\t",  topTTDevBytesMesOutput);
        context.write(topTTDevBytesDimOutput, topTTDevBytesMesOutput);
        //Top_TT_DEV_FLOWS Maps TT FLOW_COUNT
        TOP_TT_DEV_FLOWSDimension.FLOWS_COUNT.setLong(topTTDevFlowsDimOutput,ALL_DEVMeasure.TT_FLOW_COUNT.getLong(mesInput));
        TOP_TT_DEV_FLOWSDimension.DC.setLong(topTTDevFlowsDimOutput, ALL_DEVDimension.DC.getLong(dimInput));
        TOP_TT_DEV_FLOWSDimension.DEVICE.setLong(topTTDevFlowsDimOutput, ALL_DEVDimension.DEVICE.getLong(dimInput));
        Logger.log(LogLevel.DEBUG, "TopN TT DEV Flows MapperOutput: ", topTTDevFlowsDimOutput, "\t", topTTDevFlowsMesOutput);
        context.write(topTTDevFlowsDimOutput, topTTDevFlowsMesOutput);
      }
    }
  }
}
