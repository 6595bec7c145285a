/*
 * Turns each merged subscriber record into one NER_BASE_CUBE row. The record is a MERGE_CUBE
 * dimension and measure pair, read either as objects or as one tab-separated text line. The row is
 * keyed by usage type, network type and segment, device and subscriber segment, model, OS and
 * manufacturer. The feed type in measure slot 0 decides how usage type, network segment and
 * originating octets are set, and IPDR records that are not stops yield no row. Tonnage is
 * terminating plus originating octets, connections come only from IPDR and WiMAX feeds, and map
 * relies on the input mode that setup reads.
 */
package com.welmerix.mapred.ner.job.MergeBaseCubeJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_CUBEMeasure;
import com.welmerix.mapred.ner.cube.NER_BASE_CUBEDimension;
import com.welmerix.mapred.ner.cube.NER_BASE_CUBEMeasure;
import com.welmerix.mapred.ner.input.FileType;
import com.welmerix.mapred.ner.input.NetworkSegment;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	protected String currentFilename;
	/**
	 * True means keys and values arrive as DimensionSet and MeasureSet objects; false means each
	 * value is a text line holding two serialized sets separated by a tab.
	 */
	protected boolean bBinaryInput = true;
	protected String mapTaskId = null;

	protected String usage_type = "DATA";
	protected String network_segment_type;
	protected Long dev_imsi_id;

	Long dataOctetTermQty;
	Long dataOctetOrigQty;
	Long connections;

	/**
	 * The same key and value objects are refilled and written on every map call, so each field
	 * must be set on every path that reaches the write.
	 */
	private DimensionSet nerbaseCubeKeys = NER_BASE_CUBEDimension.newDimensionSet();
	private MeasureSet nerbaseCubeValues = NER_BASE_CUBEMeasure.newMeasureSet();

	/**
	 * Service option codes that make an IPDR stop a 1xRTT or EVDO session; any other code maps to
	 * the UNKNOWN segment.
	 */
	private static final int SRVC_OPT_CD_1XRTT = 33;
	private static final int SRVC_OPT_CD_EVDO = 59;
	/**
	 * Accounting status an IPDR record needs in order to be counted; records with any other status
	 * are dropped.
	 */
	private static final int RECORD_STOP = 2;

	private Logger logger = new Logger(getClass());

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		bBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		String overrideLogLevel = conf
				.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
		// Assumes a file-based split; here the path is used only for the start log.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();

		usage_type = "DATA";
		logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId
				+ ", Filename: " + currentFilename);

	}

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		DimensionSet d = MERGE_CUBEDimension.newDimensionSet();
		MeasureSet m = MERGE_CUBEMeasure.newMeasureSet();

		if (bBinaryInput) {
			d = (DimensionSet) key;
			m = (MeasureSet) value;
		} else {
			String strVal = value.toString();
			// Text mode expects a key and a value separated by a tab; a line with no tab fails on
			// tok[1].
			String[] tok = strVal.split("[\t]");
			d.readFrom(tok[0]);
			m.readFrom(tok[1]);
		}
		// Slot 0 of the key holds the subscriber id, but it is not copied into the output key, so
		// output rows carry no subscriber id.
		dev_imsi_id = d.lLong.get(0);
		// Stays 0 unless the IPDR or WiMAX branch reads it from measure slot 5.
		long connections = 0;
		String modelname = "UNKNOWN";
		String manufacturer = "UNKNOWN";
		String osDesc = "UNKNOWN";
		String subTypeString = "UNKNOWN";
		String deviceSegment = "UNKNOWN";
		String networkType = "UNKNOWN";

		long feedType = m.lLong.get(0);
		dataOctetTermQty = m.lLong.get(3);
		modelname = m.lString.get(6);
		manufacturer = m.lString.get(7);
		osDesc = m.lString.get(8);
		network_segment_type = m.lString.get(9);
		long subType = m.lLong.get(10);
		deviceSegment = m.lString.get(11);
		networkType = m.lString.get(9);

		// Slot 10 indexes the FileType constants, so 0 yields the name of the first constant; -1
		// means no subscriber type and keeps UNKNOWN.
		if (subType != -1)
			subTypeString = FileType.values()[(int) subType].toString();

		// Feed types: 1 IPDR, 2 voice, 3 SMS, 4 WiMAX; any other value keeps the network segment
		// from slot 9, usage type DATA and zero originating octets.
		usage_type = "DATA";
		dataOctetOrigQty = 0L;
		if (feedType == 1) {
			// IPDR
			long rec_type_id = m.lLong.get(1);
			// Non-stop IPDR records return without writing anything.
			if (rec_type_id != RECORD_STOP)
				return;

			long srvc_opt_cd = m.lLong.get(2);
			dataOctetOrigQty = m.lLong.get(4);
			connections = m.lLong.get(5);
			if (srvc_opt_cd == SRVC_OPT_CD_1XRTT)
				network_segment_type = NetworkSegment.ONE_X_RTT.toString();
			else if (srvc_opt_cd == SRVC_OPT_CD_EVDO)
				network_segment_type = NetworkSegment.EVDO.toString();
			else {
				logger.log(LogLevel.WARNING, "svc_opt_cd: " + srvc_opt_cd
						+ " network_segment: " + network_segment_type);
				network_segment_type = NetworkSegment.UNKNOWN.toString();
			}
			usage_type = "DATA";
		} else if (feedType == 2) {
			// CDR Voice
			dataOctetOrigQty = 0L;
			usage_type = "VOICE";
			network_segment_type = NetworkSegment.ONE_X_RTT.toString();
			// Voice and SMS take the device segment from slot 12 instead of slot 11.
			deviceSegment = m.lString.get(12);

		} else if (feedType == 3) {
			// CDR SMS
			dataOctetOrigQty = 0L;
			usage_type = "SMS";
			network_segment_type = NetworkSegment.ONE_X_RTT.toString();
			deviceSegment = m.lString.get(12);
		} else if (feedType == 4) {
			// WIMAX
			usage_type = "DATA";
			dataOctetOrigQty = m.lLong.get(4);
			connections = m.lLong.get(5);
			network_segment_type = NetworkSegment.WIMAX.toString();
		}

		// Write to the context
		NER_BASE_CUBEDimension.NER_USAGE_TYPE.setString(nerbaseCubeKeys,
				usage_type);
		// Network type is the raw slot 9 value, while the network segment may have been replaced
		// by the feed logic above.
		NER_BASE_CUBEDimension.NER_NETWORK_TYPE.setString(nerbaseCubeKeys,
				networkType);

		NER_BASE_CUBEDimension.NER_NETWORK_SEGMENT.setString(nerbaseCubeKeys,
				network_segment_type);
		NER_BASE_CUBEDimension.NER_DEV_SEGMENT.setString(nerbaseCubeKeys,
				deviceSegment);
		NER_BASE_CUBEDimension.NER_SUBSCR_SEGMENT.setString(nerbaseCubeKeys,
				subTypeString);
		NER_BASE_CUBEDimension.NER_MODELNME.setString(nerbaseCubeKeys, modelname);
		NER_BASE_CUBEDimension.NER_OPRTGSYSDES.setString(nerbaseCubeKeys, osDesc);
		NER_BASE_CUBEDimension.NER_MANUFACTURER.setString(nerbaseCubeKeys,
				manufacturer);
		// For example, 1000 terminating plus 250 originating octets gives a tonnage of 1250; voice
		// and SMS add 0.
		NER_BASE_CUBEMeasure.NER_TONNAGE.setLong(nerbaseCubeValues, dataOctetTermQty
				+ dataOctetOrigQty);
		NER_BASE_CUBEMeasure.NER_CONNECTIONS.setLong(nerbaseCubeValues, connections);

		context.write(nerbaseCubeKeys, nerbaseCubeValues);
	}

	@Override
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}
}
