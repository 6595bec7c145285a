/*
 * Joins subscriber records from the SUBCR_IB cube with IP query records through the IP2MDN
 * annotation, and emits SECURITY_QUERY_RESULT rows. map drops records from other cubes and records
 * whose IMSI or MDN fails to parse, counting the bad ones, then annotates what is left. For each
 * query record that annotation resolves, map writes a dimension set built from that query record
 * and a measure set built from the subscriber record at the matched list position. cleanup then
 * drains the query records still held in the annotation's IP-to-records map and writes each with a
 * fresh measure set. The dimOutput and mesOutput fields are reused for every write.
 */
package com.welmerix.mapred.midm.job.ipToMdn;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.util.Util;
import com.welmerix.mapred.midm.annotation.Annotation;
import com.welmerix.mapred.midm.annotation.ipToMdn.IpToMdnAnnotation;
import com.welmerix.mapred.midm.annotation.ipToMdn.IpToMdnAnnotationRecord;
import com.welmerix.mapred.midm.annotation.ipToMdn.IpToMdnQueryRecord;
import com.welmerix.mapred.midm.cube.SECURITY_QUERY_RESULTDimension;
import com.welmerix.mapred.midm.cube.SECURITY_QUERY_RESULTMeasure;

import gnu.trove.iterator.TIntObjectIterator;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.IOException;
import java.util.List;

/*
 * input : dim/mes of the SUBCR_IB cube
 * 
 * output : dim : SECURITY_QUERY_RESULTDimension, mes : SECURITY_QUERY_RESULTMeasure
 * 
 * Records resolved by the IP2MDN annotation are emitted in map; records left
 * unresolved are emitted in cleanup with an empty measure set.
 * 
 * */

public class Mapper extends
		com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(Mapper.class);

	/**
	 * Shared output key; fillDimensionSet overwrites its fields before each write in both map and
	 * cleanup.
	 */
	private DimensionSet dimOutput = SECURITY_QUERY_RESULTDimension.newDimensionSet();

	private MeasureSet mesOutput = SECURITY_QUERY_RESULTMeasure.newMeasureSet();
	
	/**
	 * Per-task counts of records skipped in map, logged only once in cleanup.
	 */
	private int recordCountWithInvalidMdn;
	private int recordCountWithInvalidImsi;

	@Override
	protected void cleanup(
			org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		
		Logger.log(LogLevel.NOTICE, "Input subscriber IB record count with invalid mdn: ", recordCountWithInvalidMdn);
		Logger.log(LogLevel.NOTICE, "Input subscriber IB record count with invalid imsi: ", recordCountWithInvalidImsi);
		// This local hides the field, so rows emitted here carry a new measure set instead of the
		// values left by the last resolved row.
		MeasureSet mesOutput = SECURITY_QUERY_RESULTMeasure.newMeasureSet();
		IpToMdnAnnotation arcSightAnnotation = (IpToMdnAnnotation) Annotation.IP2MDN
					.getAnnotation();
		// After all map calls, the query records still held here, keyed by an int, are the ones
		// emitted as unresolved; a null or empty map emits nothing.
		TIntObjectHashMap<List<IpToMdnQueryRecord>> unresolvedRecords = arcSightAnnotation
					.getIpToRecordsMap();
		if (unresolvedRecords != null && unresolvedRecords.size() > 0) {
			TIntObjectIterator<List<IpToMdnQueryRecord>> iterator = unresolvedRecords
						.iterator();
			while (iterator.hasNext()) {
				// Trove iterators must be advanced before value() is read, so advance comes first
				// in each pass.
				iterator.advance();
				List<IpToMdnQueryRecord> records = iterator
							.value();

				for (IpToMdnQueryRecord queryRecord : records) {
					fillDimensionSet(dimOutput, queryRecord);
					// A failed write is logged and skipped, so the remaining unresolved records
					// are still emitted.
					try
					{
					    Logger.log(LogLevel.DEBUG, "Unresolved: DimensionSet : ", dimOutput, " MeasureSet : ", mesOutput);
						context.write(dimOutput, mesOutput);
					}
					catch(Exception e)
					{
						Logger.log(LogLevel.ERROR, "Exception while emitting unresolved traps in cleanup.");
					}
				}
			}
		}
		// Parent cleanup runs only after every unresolved row has been written.
		super.cleanup(context);	
		Logger.log(LogLevel.NOTICE, "Finished task: ", mapTaskId);
	}
	
	/**
	 * One annotation record is reused across map calls; its dimension and measure sets are
	 * replaced before each annotate call.
	 */
	private IpToMdnAnnotationRecord ipToMdnAnnotationRecord = new IpToMdnAnnotationRecord();

	@Override
	public void map(Object mapkey, Object mapvalue,
			org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		DimensionSet key = (DimensionSet) mapkey;
		MeasureSet value = (MeasureSet) mapvalue;
		// check if record is for SUBCR_IB cube, and ignore otherwise.

		int cubeId = key.getCubeId();
		// Only SUBCR_IB records are joined; every other cube's records are dropped without being
		// counted.
		if (cubeId != CubeName.SUBCR_IB.getId()) {
			return;
		}

		// check for valid IMSI
		String imsiStr = SUBCR_IBMeasure.IMSI.getString(value);
		// parseImsi signals a bad IMSI by returning -1, which skips the record and bumps the IMSI
		// counter.
		long imsi = Util.parseImsi(imsiStr);
		if (imsi == -1) {
			Logger.log(LogLevel.DEBUG, "Exception occurred while parsing imsi[", imsiStr, "]  and its equivalent HexBytes[", Util.asHex(imsiStr == null ? null : imsiStr.getBytes(), 0, imsiStr == null ? 0 : imsiStr.length()), "] in input record. ", 
					"dim: ", key, " mes: ", value);
			recordCountWithInvalidImsi++;
			return;
		}

		// check for valid MDN
		String mdnStr = SUBCR_IBMeasure.MDN.getString(value);
		try {
			// The parsed value is discarded; this only rejects records whose MDN would throw later
			// in fillMeasureSet.
			Util.parseMdn(mdnStr);
		} catch (Exception e) {
			Logger.log(LogLevel.DEBUG, "Exception occurred while parsing mdn[", mdnStr, "] in input record. ", 
					"dim: ", key, " mes: ", value, ". Exception: ", e);
			recordCountWithInvalidMdn++;
			return;
		}
		
		// annotate object
		ipToMdnAnnotationRecord.setDimensionSet(key);
		ipToMdnAnnotationRecord.setMeasureSet(value);
		int ipToMdnAnnotationResult = Annotation.IP2MDN
				.annotate(ipToMdnAnnotationRecord);
		// Only FAILURE stops the record; any other result goes on to read the resolved records.
		if (ipToMdnAnnotationResult == AnnotationResult.FAILURE.ordinal()) {
			return;
		}
		// resolvedRecords and index are parallel lists: entry i pairs query record i with a
		// position in the subscriber's list measures. If index.get(0) is 2, the first row takes
		// the third StartTime, EndTime and Flag values.
		List<IpToMdnQueryRecord> resolvedRecords = ipToMdnAnnotationRecord.getResolvedRecords();
		List<Integer> index = ipToMdnAnnotationRecord.getIndexList();
		for(int i=0; i<resolvedRecords.size(); i++){
			fillDimensionSet(dimOutput, resolvedRecords.get(i));
			fillMeasureSet(mesOutput, value, index.get(i));
            Logger.log(LogLevel.DEBUG, "Resolved: DimensionSet : ", dimOutput, " MeasureSet : ", mesOutput);
			context.write(dimOutput, mesOutput);
		}
	}

	/**
	 * MDN and IMSI are parsed again from their strings, since map has already checked that both
	 * parse. PrivateIP is copied as is, and the time and flag fields come from one position of the
	 * subscriber's list measures.
	 */
	private void fillMeasureSet(MeasureSet securityQueryMS, MeasureSet subIBMS, int index) {
		
		long mdn = Util.parseMdn(SUBCR_IBMeasure.MDN.getString(subIBMS));
		SECURITY_QUERY_RESULTMeasure.MDN.setLong(securityQueryMS, mdn);
		
		long imsi = Util.parseImsi(SUBCR_IBMeasure.IMSI.getString(subIBMS));
		SECURITY_QUERY_RESULTMeasure.IMSI.setLong(securityQueryMS, imsi);
		
		SECURITY_QUERY_RESULTMeasure.PrivateIP.setLong(securityQueryMS, SUBCR_IBMeasure.PrivateIP.getLong(subIBMS));
		// index must lie within each of these lists; otherwise List.get throws and the map call
		// fails.
		SECURITY_QUERY_RESULTMeasure.StartTime.setLong(securityQueryMS, SUBCR_IBMeasure.StartTime.getListLong(subIBMS).get(index));
		SECURITY_QUERY_RESULTMeasure.EndTime.setLong(securityQueryMS, SUBCR_IBMeasure.EndTime.getListLong(subIBMS).get(index));
		SECURITY_QUERY_RESULTMeasure.Flag.setLong(securityQueryMS, SUBCR_IBMeasure.Flag.getListLong(subIBMS).get(index));
	}

	/**
	 * Numeric query fields are written as longs, and the rest, including the custom number fields,
	 * are written as strings.
	 */
	private void fillDimensionSet(DimensionSet dimOutput, IpToMdnQueryRecord queryRecord) {
		SECURITY_QUERY_RESULTDimension.Timestamp.setLong(dimOutput, queryRecord.getTimestamp());
		SECURITY_QUERY_RESULTDimension.IP.setLong(dimOutput, queryRecord.getIp());
		SECURITY_QUERY_RESULTDimension.Port.setLong(dimOutput, queryRecord.getPort());
		SECURITY_QUERY_RESULTDimension.DeviceVendor.setString(dimOutput,	queryRecord.getDeviceVendor());
		SECURITY_QUERY_RESULTDimension.DeviceProduct.setString(dimOutput,	queryRecord.getDeviceProduct());
		SECURITY_QUERY_RESULTDimension.DeviceVersion.setString(dimOutput,	queryRecord.getDeviceVersion());
		SECURITY_QUERY_RESULTDimension.Name.setString(dimOutput,	queryRecord.getName());
		SECURITY_QUERY_RESULTDimension.SyslogVersion.setString(dimOutput,	queryRecord.getSyslogVersion());
		SECURITY_QUERY_RESULTDimension.SignatureID.setString(dimOutput,	queryRecord.getSignatureID());
		SECURITY_QUERY_RESULTDimension.Severity.setString(dimOutput,	queryRecord.getSeverity());
		SECURITY_QUERY_RESULTDimension.EventCount.setString(dimOutput,	queryRecord.getEventCount());
		SECURITY_QUERY_RESULTDimension.CustomString1.setString(dimOutput,	queryRecord.getCustomString1());
		SECURITY_QUERY_RESULTDimension.CustomString2.setString(dimOutput,	queryRecord.getCustomString2());
		SECURITY_QUERY_RESULTDimension.CustomString3.setString(dimOutput,	queryRecord.getCustomString3());
		SECURITY_QUERY_RESULTDimension.CustomString4.setString(dimOutput,	queryRecord.getCustomString4());
		SECURITY_QUERY_RESULTDimension.CustomString5.setString(dimOutput,	queryRecord.getCustomString5());
		SECURITY_QUERY_RESULTDimension.CustomString6.setString(dimOutput,	queryRecord.getCustomString6());
		SECURITY_QUERY_RESULTDimension.CustomNumber2.setString(dimOutput,	queryRecord.getCustomNumber2());
		SECURITY_QUERY_RESULTDimension.CustomNumber3.setString(dimOutput,	queryRecord.getCustomNumber3());
		SECURITY_QUERY_RESULTDimension.TargetDnsDomain.setString(dimOutput,	queryRecord.getTargetDnsDomain());
	}
}
