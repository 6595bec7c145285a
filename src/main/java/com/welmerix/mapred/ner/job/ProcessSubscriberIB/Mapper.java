/*
 * Reads tab-separated lines holding an intermediate subscriber key and value, and projects them
 * into output cubes: one SUBSCR_IB record per line, one NER_SUBS_COUNT record counted as data,
 * and, when the usage type contains "voice", a second count record counted as voice. All cube
 * objects are fields reused across lines, so within map the intermediate cube must be parsed first
 * and each output cube filled just before its write.
 */
package com.welmerix.mapred.ner.job.ProcessSubscriberIB;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.NER_SUBS_COUNTDimension;
import com.welmerix.mapred.ner.cube.NER_SUBS_COUNTMeasure;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IB_INTMMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	protected String mapTaskId = null;
	private DimensionSet subsKey = SUBSCR_IBDimension.newDimensionSet();
	private MeasureSet subsValue = SUBSCR_IBMeasure.newMeasureSet();
	private DimensionSet subsCountKey = NER_SUBS_COUNTDimension.newDimensionSet();
	private MeasureSet subsCountValue = NER_SUBS_COUNTMeasure.newMeasureSet();

	private DimensionSet intmSubsKey = SUBSCR_IB_INTMDimension.newDimensionSet();
	private MeasureSet intmSubsValue = SUBSCR_IB_INTMMeasure.newMeasureSet();

	final static String other = "UNKNOWN";
	/**
	 * Network segment given to every voice count record, replacing the one copied from the input.
	 */
	final static String onexrtt = "1xRTT";

	private Logger logger = new Logger(this.getClass());

	@Override
	public void setup(Context context) {

		Configuration conf = context.getConfiguration();

		// Kept only for the finish message in cleanup.
		mapTaskId = conf.get("mapred.task.id");

		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}

	}

	@Override
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	@Override
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {

		// Fills intmSubsKey and intmSubsValue, which every later step reads.
		getIntmSubCube(key, value);

		setSubCube();
		context.write(subsKey, subsValue);

		setSubsCountCube(SUBSCR_IB_INTMMeasure.DEV_SEGMENT.getString(intmSubsValue), "DATA");
		context.write(subsCountKey, subsCountValue);

		/*
		 * Extra count record for subscribers with voice usage.
		 */
		String usageType = SUBSCR_IB_INTMMeasure.NER_USAGE_TYPE.getString(intmSubsValue);
		// A case-sensitive substring test, so "Voice" would not match.
		if (usageType.contains("voice")) {
			setSubsCountCube(SUBSCR_IB_INTMMeasure.DEV_SEGMENT_VOICE.getString(intmSubsValue), "VOICE");
			// Must follow setSubsCountCube, which resets NER_NETWORK_SEGMENT from the input;
			// writing the same key object again works because each write serializes it at call
			// time.
			NER_SUBS_COUNTDimension.NER_NETWORK_SEGMENT.setString(subsCountKey, onexrtt);
			context.write(subsCountKey, subsCountValue);
		}

	}

	/**
	 * Copies the descriptive fields and sets exactly one counter to 1: "DATA" gives
	 * NER_SUBSCR_COUNT 1 and NER_SUBSCR_COUNT_VOICE 0, any other value the reverse, so summing
	 * keeps data and voice subscriber counts apart.
	 */
	private void setSubsCountCube(String deviceSegment, String usageType) {

		NER_SUBS_COUNTDimension.NER_MODELNME.setString(subsCountKey, SUBSCR_IB_INTMMeasure.MODELNME.getString(intmSubsValue));
		NER_SUBS_COUNTDimension.NER_MANUFACTURER.setString(subsCountKey, SUBSCR_IB_INTMMeasure.MANUFACTURER.getString(intmSubsValue));
		NER_SUBS_COUNTDimension.NER_OPRTGSYSDES.setString(subsCountKey, SUBSCR_IB_INTMMeasure.OPRTGSYSDES.getString(intmSubsValue));
		NER_SUBS_COUNTDimension.NER_SUBSCR_SEGMENT.setString(subsCountKey, SUBSCR_IB_INTMMeasure.NER_SUBSCR_SEGMENT.getString(intmSubsValue));
		NER_SUBS_COUNTDimension.NER_NETWORK_TYPE.setString(subsCountKey, SUBSCR_IB_INTMMeasure.NER_NETWORK_TYPE.getString(intmSubsValue));
		NER_SUBS_COUNTDimension.NER_NETWORK_SEGMENT.setString(subsCountKey, SUBSCR_IB_INTMMeasure.NETWORK_SEGMENT.getString(intmSubsValue));
		NER_SUBS_COUNTDimension.NER_DEV_SEGMENT.setString(subsCountKey, deviceSegment);

		// Both counters are reset first because the value object is shared; after a voice call
		// NER_SUBSCR_COUNT_VOICE would otherwise still be 1 on the next data record.
		NER_SUBS_COUNTMeasure.NER_SUBSCR_COUNT.setLong(subsCountValue, 0);
		NER_SUBS_COUNTMeasure.NER_SUBSCR_COUNT_VOICE.setLong(subsCountValue, 0);

		if (usageType.equals("DATA"))
			NER_SUBS_COUNTMeasure.NER_SUBSCR_COUNT.setLong(subsCountValue, 1);
		else
			NER_SUBS_COUNTMeasure.NER_SUBSCR_COUNT_VOICE.setLong(subsCountValue, 1);

	}

	/**
	 * IMSIID comes from the intermediate key and every other field from the intermediate value;
	 * SUBSTYPE and MDN are copied as longs.
	 */
	private void setSubCube() {
		SUBSCR_IBDimension.IMSIID.setString(subsKey, SUBSCR_IB_INTMDimension.IMSIID.getString(intmSubsKey));
		SUBSCR_IBDimension.MODELNME.setString(subsKey, SUBSCR_IB_INTMMeasure.MODELNME.getString(intmSubsValue));
		SUBSCR_IBDimension.OPRTGSYSDES.setString(subsKey, SUBSCR_IB_INTMMeasure.OPRTGSYSDES.getString(intmSubsValue));
		SUBSCR_IBDimension.TCHNYCD.setString(subsKey, SUBSCR_IB_INTMMeasure.TCHNYCD.getString(intmSubsValue));
		SUBSCR_IBDimension.SUBSTYPE.setLong(subsKey, SUBSCR_IB_INTMMeasure.SUBSTYPE.getLong(intmSubsValue));
		SUBSCR_IBDimension.NETWORK_SEGMENT.setString(subsKey, SUBSCR_IB_INTMMeasure.NETWORK_SEGMENT.getString(intmSubsValue));
		SUBSCR_IBDimension.MANUFACTURER.setString(subsKey, SUBSCR_IB_INTMMeasure.MANUFACTURER.getString(intmSubsValue));
		SUBSCR_IBDimension.DEV_SEGMENT.setString(subsKey, SUBSCR_IB_INTMMeasure.DEV_SEGMENT.getString(intmSubsValue));
		SUBSCR_IBDimension.MDN.setLong(subsKey, SUBSCR_IB_INTMMeasure.MDN.getLong(intmSubsValue));
		SUBSCR_IBDimension.CO_NME.setString(subsKey, SUBSCR_IB_INTMMeasure.CO_NME.getString(intmSubsValue));
		SUBSCR_IBDimension.LIAB_CD.setString(subsKey, SUBSCR_IB_INTMMeasure.LIAB_CD.getString(intmSubsValue));
		SUBSCR_IBDimension.GEO_99.setString(subsKey, SUBSCR_IB_INTMMeasure.GEO_99.getString(intmSubsValue));
		SUBSCR_IBDimension.DEV_SEGMENT_VOICE.setString(subsKey, SUBSCR_IB_INTMMeasure.DEV_SEGMENT_VOICE.getString(intmSubsValue));
		SUBSCR_IBDimension.SUBCRID.setString(subsKey, SUBSCR_IB_INTMMeasure.SUBCRID.getString(intmSubsValue));
		SUBSCR_IBDimension.ZIP_CODE.setString(subsKey, SUBSCR_IB_INTMMeasure.ZIP_CODE.getString(intmSubsValue));

	}

	private void getIntmSubCube(Object key, Object value) {
		String strVal = value.toString();
		// tok[0] is the key text and tok[1] the value text; anything after a second tab is
		// ignored, and a line without a tab throws out of map.
		String[] tok = strVal.split("[\t]");
		intmSubsKey.readFrom(tok[0]);
		intmSubsValue.readFrom(tok[1]);

	}

}
