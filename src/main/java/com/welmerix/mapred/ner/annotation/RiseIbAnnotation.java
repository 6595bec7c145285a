/*
 * Fills model name, OS description, subscriber type and technology code into a record, looked up
 * by IMSI id from a reference file. init parses the first reader once into a static map that every
 * instance shares, reading each line as a DimensionSet. annotate rejects a record only when its id
 * is missing. When the map or the id's entry is missing, it writes unknown values into all four
 * fields instead.
 */
package com.welmerix.mapred.ner.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.ner.cube.SUBSCR_IBDimension;
import com.welmerix.mapred.ner.input.FileType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiseIbAnnotation extends IAnnotation {

	static Map<String, RiseData> riseMap;
	
	static String UNKNOWN_STRING_VALUE = "UNKNOWN";
	static int UNKNOWN_INTEGER_VALUE = -1;
	private Logger logger = new Logger(RiseIbAnnotation.class);

	/**
	 * The unknown subscriber type is the ordinal of FileType.UNKNOWN, while the unknown techCode
	 * is -1.
	 */
	private static void populateDefaultValues(AnnotatedRecord annotatedRecord) {
		annotatedRecord.setStringField(AnnotatedRecordField.modelName, UNKNOWN_STRING_VALUE);
		annotatedRecord.setStringField(AnnotatedRecordField.osDesc, UNKNOWN_STRING_VALUE);
		annotatedRecord.set(AnnotatedRecordField.subscrType, FileType.UNKNOWN.ordinal());
		annotatedRecord.set(AnnotatedRecordField.techCode, UNKNOWN_INTEGER_VALUE);
	}
	
	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotatedRecord) {
		
		// The only false return, matching the skip that the log reports.
		if(inputRecord == null || (inputRecord.toString().isEmpty())) {
			logger.log(LogLevel.ERROR, "IMSI ID is null or Empty. Skipping record");
			return false;
		}
		
		if(riseMap == null || riseMap.size() == 0) {
			logger.log(LogLevel.ERROR, "RISE MAP is null or empty. Populating RISE Fields as Unknown");
			populateDefaultValues(annotatedRecord);
			return true;
		}
		
		String dev_imsi_id = inputRecord.toString();
		RiseData rs = riseMap.get(dev_imsi_id);
		
		if(rs == null) {
			logger.log(LogLevel.ERROR, "IMSI ID " + dev_imsi_id + " not found in RISE IB. Populating RISE Fields as Unknown");
			populateDefaultValues(annotatedRecord);
			return true;
		}
		
		// subscrType and techCode are unboxed into set(int); parse fills both for every entry it
		// stores.
		annotatedRecord.setStringField(AnnotatedRecordField.modelName,  (rs.modelName));
		annotatedRecord.setStringField(AnnotatedRecordField.osDesc,  (rs.osDesc));
		annotatedRecord.set(AnnotatedRecordField.subscrType,  (rs.subscrType));
		annotatedRecord.set(AnnotatedRecordField.techCode,  (rs.techCode));
		
		return true;
	}

	public Map<String, RiseData> parse(BufferedReader idNameReader) throws IOException {
		String lineRead = "";
		RiseData rs = null;
		// Replaces the static map before reading, so a direct call discards what init loaded.
		riseMap = new HashMap<String, RiseData>();

		long count = 0L;
		while ((lineRead = idNameReader.readLine()) != null) {
			// Counts every line, repeats included, and logs at each multiple of 1000.
			count++;
			if(count % 1000 == 0)
				logger.log(LogLevel.NOTICE, "Loaded " + count + " records");
			rs = new RiseData();
			DimensionSet dimInput = new DimensionSet();
			dimInput.readFrom(lineRead);
			
			String dev_imsi_id = SUBSCR_IBDimension.IMSIID.getString(dimInput);
			// Read as a long and narrowed to int, so a value beyond int range wraps around.
			rs.subscrType = (int)((long)SUBSCR_IBDimension.SUBSTYPE.getLong(dimInput));
			rs.modelName = (SUBSCR_IBDimension.MODELNME.getString(dimInput));
			rs.osDesc = (SUBSCR_IBDimension.OPRTGSYSDES.getString(dimInput));
			// The code must be integer text, or NumberFormatException ends the whole load.
			rs.techCode = (Integer.parseInt(SUBSCR_IBDimension.TCHNYCD.getString(dimInput)));
			
			// A repeated id overwrites the earlier entry.
			riseMap.put(dev_imsi_id, rs);
		}

		return riseMap;
	}

	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {
		if (ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "RISE IB not loaded in init");
			return;
		}
		BufferedReader risefile = ibfiles.get(0);
		if (riseMap == null)
			riseMap = parse(risefile);
	}
}
