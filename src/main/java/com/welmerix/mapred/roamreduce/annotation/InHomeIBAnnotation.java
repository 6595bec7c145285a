/*
 * Collects a static set of IMSI or MDN strings from in-home data, then marks each
 * AnnotatedRecord's inHome field "true" or "false" by set membership. The set can be filled from
 * text readers through init(list, boolean), which parses the first tab-separated column of each
 * line into a DimensionSet. It can also be filled from Hadoop SequenceFile readers through
 * initialize, which reads dimension and measure pairs. Both add to the same set, but only init
 * checks and sets the static loaded flag; cleanup clears the set and the flag. The one-argument
 * init throws.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.INHOME_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.INHOME_CUBEMeasure;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.apache.hadoop.io.SequenceFile;

public class InHomeIBAnnotation extends IAnnotation {

	static HashSet<String> inHomeSet = null;

	static boolean isSetLoaded = false;

	private Logger logger = new Logger(getClass());

	@Override
	public boolean annotate(Object inputImsi, AnnotatedRecord annotatedRecord) {
		
		// Every return path writes inHome, with "false" for empty input or an empty set, so the
		// field is always set after annotate.
		String present = "true", absent = "false";
		
		if(inputImsi == null || inputImsi.toString().isEmpty()){
			logger.log(LogLevel.ERROR, "Inhome ImsiId is either null or Empty.");
			annotatedRecord.setStringField(AnnotatedRecordField.inHome, absent);
			return true;
		}
		if(inHomeSet==null || inHomeSet.size()==0){
			logger.log(LogLevel.ERROR, "In-home map is either null or empty.");
			annotatedRecord.setStringField(AnnotatedRecordField.inHome, absent);
			return true;
		}

		String imsiId = inputImsi.toString();
		
		// Membership is an exact string match against the loaded IMSI or MDN values.
		boolean isPresent = inHomeSet.contains(imsiId);
			
		if(isPresent)
			annotatedRecord.setStringField(AnnotatedRecordField.inHome, present);
		else
			annotatedRecord.setStringField(AnnotatedRecordField.inHome, absent);
		
		return true;
	}

	public HashSet<String> parse(BufferedReader idNameReader, boolean isMdn)
			throws IOException
	{
		String lineRead;
		// One DimensionSet is reused for all lines; readFrom refills it for each line before its
		// value is copied into the set.
		DimensionSet dRec = INHOME_CUBEDimension.newDimensionSet();
		int numInHomeSubs = 20000;
		if (inHomeSet == null)
			inHomeSet = new HashSet<String>(numInHomeSubs);

		while ((lineRead = idNameReader.readLine()) != null) {
			// Lines are trimmed and split on tabs, and only the first column is parsed.
			String tok[] = lineRead.trim().split("[\t]");
			dRec.readFrom(tok[0]);
			if(isMdn)				
				inHomeSet.add(INHOME_CUBEDimension.MDN.getString(dRec));
			else
				inHomeSet.add(INHOME_CUBEDimension.IMSI_ID.getString(dRec));
		}

		return inHomeSet;

	}

	@Override
	public void init(List<BufferedReader> ibfiles)
			throws UnsupportedOperationException {
		String msg="Use init(List<BufferedReader>, boolean) instead.";
		throw new UnsupportedOperationException(msg);
	}
	
	public void init(List<BufferedReader> ibfiles, boolean isMdn) throws IOException {
		if(ibfiles==null || ibfiles.isEmpty()){
			logger.log(LogLevel.ERROR, "In-home IB is not loaded in init.");
			return;
		}
		// Once loaded, later init calls keep the existing set even if isMdn differs, until cleanup
		// runs.
		if (!isSetLoaded) {
			for (BufferedReader ibfile : ibfiles)
				inHomeSet = parse(ibfile, isMdn);
			isSetLoaded = true;
		}
	}

	/**
	 * Does not check or set isSetLoaded, so calling it after init, or more than once, adds to the
	 * same set; repeated values collapse because it is a set.
	 */
	public void initialize(List<SequenceFile.Reader> ibFiles, boolean isMdn)
			throws IOException {
		if (ibFiles == null || ibFiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "In-home IB is not loaded in init.");
			return;
		}

		int numInHomeSubs = 20000;
		if (inHomeSet == null)
			inHomeSet = new HashSet<String>(numInHomeSubs);
		for (int i = 0; i < ibFiles.size(); i++) {
			SequenceFile.Reader sfRead = ibFiles.get(i);
			// Each file gets fresh records, which next fills in place until it returns false at
			// the end of the file.
			DimensionSet dRec = INHOME_CUBEDimension.newDimensionSet();
			MeasureSet mRec = INHOME_CUBEMeasure.newMeasureSet();
			while (sfRead.next(dRec, mRec)) {
				if (isMdn)
					inHomeSet.add(INHOME_CUBEDimension.MDN.getString(dRec));
				else
					inHomeSet.add(INHOME_CUBEDimension.IMSI_ID.getString(dRec));
			}
		}

	}

	@Override
	public void cleanup() {
		inHomeSet = null;
		isSetLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}
}
