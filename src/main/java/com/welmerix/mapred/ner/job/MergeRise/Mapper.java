/*
 * Maps each input record of the merge step to a MERGE_CUBE key of subscriber id (MDN or IMSI) plus
 * feed type, with a measure set that carries that feed's fields. Setup fixes the input kind for
 * the whole task from the file path. It also chooses binary or text input, MDN or IMSI ids, and
 * the serializer protocol. Subscriber (RISE) records get feed type 0 and device attributes. IPDR
 * stop records get feed 1 with octets and service option. Voice and SMS records share key feed
 * type 2 and carry minutes or a count of 1. WiMAX pairs pass through unchanged.
 */
package com.welmerix.mapred.ner.job.MergeRise;

import collector.adapters.CDMAIpdrRecordIdl;
import collector.adapters.CDMASMSVOICEFlowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.SerializeProtocol;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_CUBEDimension;
import com.welmerix.mapred.ner.cube.MERGE_CUBEMeasure;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.cube.SUBSCR_IBMeasure;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {
	protected String mapTaskId = null;
	public DimensionSet ds = MERGE_CUBEDimension.newDimensionSet();
	public MeasureSet ms = MERGE_CUBEMeasure.newMeasureSet();

	/**
	 * Modulus that keeps the last ten digits of a calling id: 310012345678901 % tenPowerOfTen is
	 * 2345678901.
	 */
	public static final Long tenPowerOfTen = 10000000000L;
	private enum FILETYPE{RISE, IPDR, VOICE, SMS, WIMAX}
	private FILETYPE filetype = null;
	private boolean isMdn = true;
	private boolean isBinaryInput = true;
	/**
	 * Record holders reused across calls; map clears each one before deserializing, so no field
	 * carries over from the previous record.
	 */
	CDMAIpdrRecordIdl ipdrRec = new CDMAIpdrRecordIdl();
	CDMASMSVOICEFlowRecordIdl cdrRec = new CDMASMSVOICEFlowRecordIdl();
	private static final int RECORD_STOP = 2;
	private static final int SERIALIZER_MEM_SIZE = 1024;
	MemSerializer<CDMAIpdrRecordIdl> memIpdrRec = null;
	MemSerializer<CDMASMSVOICEFlowRecordIdl> memCdrRec = null;
	/**
	 * Replaced by the array from each BytesWritable, which can be longer than the record, so the
	 * valid length is passed separately as reclen.
	 */
	byte[] recbytes = new byte[SERIALIZER_MEM_SIZE];

	private Logger logger = new Logger(getClass());
	
	@Override
	public void setup(Context context) {
		Path filepath = ((FileSplit)context.getInputSplit()).getPath();
		String currentFilename = filepath.toString();
		// The checks run in this order, so a path containing both rise and sms counts as RISE; a
		// path that matches none stops the whole JVM with status 1.
		if(currentFilename.contains("rise"))
			filetype = FILETYPE.RISE;
		else if(currentFilename.contains("ipdr"))
			filetype = FILETYPE.IPDR;
		else if(currentFilename.contains("voice"))
			filetype = FILETYPE.VOICE;
		else if(currentFilename.contains("sms"))
			filetype = FILETYPE.SMS;
		else if(currentFilename.contains("wimax"))
			filetype = FILETYPE.WIMAX;
		else{
			logger.log(LogLevel.ERROR, "Input file "+currentFilename+" does not have" +
					"proper name.");
			System.exit(1);
		}
		
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		isBinaryInput = conf.getBoolean("com.welmerix.binaryInput", true);
		// True keys RISE records by the MDN in dimension slot 1; false keys them by the id string
		// in slot 0.
		isMdn = conf.getBoolean("com.welmerix.isMdn", true);
		String overrideLogLevel = conf
				.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			logger.setLogLevel(overrideLogLevel);
		}
		// Selects the compact protocol for both deserializers and uses the default constructor
		// otherwise; both are given SERIALIZER_MEM_SIZE.
		Boolean isBinCompact = conf.getBoolean("com.welmerix.binCompact", false);
		if(isBinCompact) {
			memIpdrRec = new MemSerializer<CDMAIpdrRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
			memCdrRec = new MemSerializer<CDMASMSVOICEFlowRecordIdl>(SERIALIZER_MEM_SIZE, SerializeProtocol.T_COMPACT);
		}
		else {
			memIpdrRec = new MemSerializer<CDMAIpdrRecordIdl>(SERIALIZER_MEM_SIZE);
			memCdrRec = new MemSerializer<CDMASMSVOICEFlowRecordIdl>(SERIALIZER_MEM_SIZE);
		}	
	}

	@Override
	protected void cleanup(Context context) {
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		// New sets on each call, because the WiMAX branch may leave ds and ms pointing at the
		// input key and value.
		ds = MERGE_CUBEDimension.newDimensionSet();
		ms = MERGE_CUBEMeasure.newMeasureSet();
		if(filetype == FILETYPE.RISE) {
			DimensionSet dRec = SUBSCR_IBDimension.newDimensionSet();
			MeasureSet mRec = SUBSCR_IBMeasure.newMeasureSet();
			if (isBinaryInput) {
				dRec = (DimensionSet) key;
				mRec = (MeasureSet) value;
			} else {
				String strVal = value.toString();
				String[] tok = strVal.split("[\t]");
				dRec.readFrom(tok[0]);
				mRec.readFrom(tok[1]);
			}		
			if(isMdn){
				// Keeps the first ten digits of the MDN, so 12345678901 becomes 1234567890;
				// shorter values are used whole.
				String mdn = dRec.lLong.get(1).toString();
				int len = mdn.length();
				if(len>=10)
					MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, Long.parseLong(mdn.substring(0, 10)));
				else
					MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, Long.parseLong(mdn));
			}
			else
				MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, Long.parseLong(dRec.lString.get(0)));
			// Feed type 0 marks subscriber reference records, so they sort ahead of usage feeds 1
			// to 4 for the same subscriber.
			MERGE_CUBEDimension.FEED_TYPE.setLong(ds, 0L);
			MERGE_CUBEMeasure.FEED_TYPE.setLong(ms, 0L);
			// Subscriber attributes move from the SUBSCR_IB key into measure fields; slot 6 feeds
			// DEV_SEGMENT and slot 10 feeds DEV_SEGMENT_VOICE.
			MERGE_CUBEMeasure.DEVICE.setString(ms, dRec.lString.get(1));
			MERGE_CUBEMeasure.OS.setString(ms, dRec.lString.get(2));
			MERGE_CUBEMeasure.SUB_TYPE.setLong(ms, dRec.lLong.get(0));
			MERGE_CUBEMeasure.SEGMENT.setString(ms, dRec.lString.get(4));
			MERGE_CUBEMeasure.MANUFACTURER.setString(ms, dRec.lString.get(5));
			MERGE_CUBEMeasure.DEV_SEGMENT.setString(ms, dRec.lString.get(6));
			MERGE_CUBEMeasure.DEV_SEGMENT_VOICE.setString(ms, dRec.lString.get(10));
			
			context.write(ds, ms);
		}
		else if(filetype == FILETYPE.IPDR) {
			if (isBinaryInput) {
				BytesWritable binValue = (BytesWritable) value;
				int reclen = binValue.getLength();
				recbytes = binValue.getBytes();

				logger.log(LogLevel.DEBUG, "Map: Processing ipdr input record with size: ", reclen);

				// A record that fails to deserialize is logged and dropped without any output.
				try {
					ipdrRec.clear();
					memIpdrRec.deserialize(ipdrRec, recbytes, reclen);
				} catch (Exception e) {
					logger.log(LogLevel.ERROR, "Error de-serializing IPDR record:" + e.toString());
					return;
				}
				// Only stop records (status 2) are emitted, and that status is also stored as
				// RECORD_TYPE.
				if (ipdrRec.getAccStatusType() != RECORD_STOP)
					return;				

				// The binary path keeps the last ten digits arithmetically, which gives the same
				// result as the substring used for text input below.
				MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, ipdrRec.getCallingId() % tenPowerOfTen);
				MERGE_CUBEDimension.FEED_TYPE.setLong(ds, 1L);
				MERGE_CUBEMeasure.FEED_TYPE.setLong(ms, 1L);
				MERGE_CUBEMeasure.RECORD_TYPE.setLong(ms, new Long(ipdrRec.getAccStatusType()));
				MERGE_CUBEMeasure.SVC_OPT_CD.setLong(ms, new Long(ipdrRec.getServiceOption()));
				MERGE_CUBEMeasure.DATA_TERM.setLong(ms, ipdrRec.getAcctOutputOctets());
				MERGE_CUBEMeasure.DATA_ORIG.setLong(ms, ipdrRec.getAcctInputOctets());
				MERGE_CUBEMeasure.ACTUAL_TRANS.setLong(ms, new Long(ipdrRec.getNumActive()));
			}
			else {
				// A limit of -1 keeps trailing empty fields, so a line whose column 31 is empty
				// still has tokens[31] and yields 0 connections.
				String[] tokens = value.toString().split(",", -1);
				// Column 0 is the record status; only 2 passes, and a non-numeric value throws
				// NumberFormatException.
				if(Long.parseLong(tokens[0]) != 2) return;
				String imsiId = tokens[1];
				int len = imsiId.length();
				if(len>=10)
					MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, Long.parseLong(imsiId.substring(len-10, len)));
				else
					MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, Long.parseLong(imsiId));
				MERGE_CUBEDimension.FEED_TYPE.setLong(ds, 1L);
				MERGE_CUBEMeasure.FEED_TYPE.setLong(ms, 1L);
				MERGE_CUBEMeasure.RECORD_TYPE.setLong(ms, Long.parseLong(tokens[0]));
				MERGE_CUBEMeasure.SVC_OPT_CD.setLong(ms, Long.parseLong(tokens[14]));
				MERGE_CUBEMeasure.DATA_TERM.setLong(ms, Long.parseLong(tokens[26]));
				MERGE_CUBEMeasure.DATA_ORIG.setLong(ms, Long.parseLong(tokens[27]));
				Long connections = tokens[31]!=null && !tokens[31].isEmpty()?Long.parseLong(tokens[31]):new Long(0);
				MERGE_CUBEMeasure.ACTUAL_TRANS.setLong(ms, connections);
			}

			context.write(ds, ms);
		}
		else if(filetype == FILETYPE.VOICE || filetype == FILETYPE.SMS) {
			if (isBinaryInput) {
				BytesWritable binValue = (BytesWritable) value;
				int reclen = binValue.getLength();
				recbytes = binValue.getBytes();

				logger.log(LogLevel.DEBUG, "Map: Processing cdr input record with size: ", reclen);

				try {
					cdrRec.clear();
					memCdrRec.deserialize(cdrRec, recbytes, reclen);
				} catch (Exception e) {
					logger.log(LogLevel.ERROR, "Error de-serializing CDR record:" + e.toString());
					return;
				}
				long mdn;
				try {
					// Takes the first ten characters of mobile_num_15 as the MDN; a value shorter
					// than ten characters also throws and lands in the catch.
					mdn = Long.parseLong(cdrRec.mobile_num_15.substring(0, 10));
				}
				// Skip records without a usable numeric mobile number.
				catch(Exception e) {
					return;
				}
				MERGE_CUBEDimension.IMSI_ID_OR_MDN.setLong(ds, mdn);
				long tonnage = 0;
				// Voice and SMS share key feed type 2; the measure feed type still tells them
				// apart, with 2 for voice and 3 for SMS.
				MERGE_CUBEDimension.FEED_TYPE.setLong(ds, 2L);
				if(filetype == FILETYPE.VOICE) {
					MERGE_CUBEMeasure.FEED_TYPE.setLong(ms, 2L);
					// Converts call length to whole minutes, rounded up: a difference of 61 gives
					// 61/60.0 = 1.02, which becomes 2, and a negative difference ends at 0.
					tonnage = cdrRec.getOrig_stop_datetime() - cdrRec.getOrig_start_datetime();
					double tonnageInMins = tonnage/60.0;
					tonnage = (long) Math.ceil(tonnageInMins);
					tonnage = Math.max(0, tonnage);
				}
				else{
					MERGE_CUBEMeasure.FEED_TYPE.setLong(ms, 3L);
					// Each SMS record counts as one.
					tonnage = 1;
				}
				MERGE_CUBEMeasure.DATA_TERM.setLong(ms, tonnage);
			}
			
			context.write(ds, ms);
		}
		else if(filetype == FILETYPE.WIMAX) {
			// WiMAX input is MergeWiMax's output: MERGE_CUBE pairs already keyed by id with feed
			// type 4, passed through to be stamped with the subscriber attributes.
			if (isBinaryInput) {
				ds = (DimensionSet) key;
				ms = (MeasureSet) value;
			} else {
				String[] tok = value.toString().split("[\t]");
				ds.readFrom(tok[0]);
				ms.readFrom(tok[1]);
			}
			context.write(ds, ms);
		}
	}

}
