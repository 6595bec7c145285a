/*
 * Marks records as top subscribers by checking an IMSI or MDN string against a static set shared
 * by all instances. The set can be filled from text readers through init(list, isMdn), which
 * parses the first tab field of each line as a TOPNSUB cube dimension record and loads only once
 * until cleanup. It can also be filled from Hadoop sequence files through initialize, which reads
 * dimension/measure pairs. annotate then writes "true" or "false" into the record's topSub field.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.TOPNSUB_CUBEDimension;
import com.welmerix.mapred.roamreduce.cube.TOPNSUB_CUBEMeasure;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.apache.hadoop.io.SequenceFile;

// TODO: Modelled it as HashSet annotation. Change the implementation.
public class TopSubIBAnnotation extends IAnnotation {

	static HashSet<String> topSubSet;
	static  boolean isSetLoaded = false;
	
	private Logger logger = new Logger(this.getClass());

	
	/**
	 * Always returns true and always sets topSub; a null or empty key, or an unloaded set, gives
	 * "false" rather than an error.
	 */
	@Override
	public boolean annotate(Object inputImsi, AnnotatedRecord annotatedRecord) {
		String present = "true";
		String absent = "false";
		if(inputImsi  == null || inputImsi.toString().isEmpty()) {
			logger.log(LogLevel.ERROR, "ImsiId is either null or Empty.");
			annotatedRecord.setStringField(AnnotatedRecordField.topSub, absent);
			return true; //Return true. Top Sub field is not annotated.
		}
		
		if(topSubSet == null || topSubSet.size() == 0) {
			logger.log(LogLevel.ERROR, "Top Sub map is either null or empty.");
			annotatedRecord.setStringField(AnnotatedRecordField.topSub, absent);
			return true; //Return true. Top Sub field is not annotated.
		}

		String imsiId = inputImsi.toString();
		if(topSubSet.contains(imsiId)) {
			annotatedRecord.setStringField(AnnotatedRecordField.topSub, present);
		} else {
			annotatedRecord.setStringField(AnnotatedRecordField.topSub, absent);
		}
		
		return true;
	}

	public HashSet<String> parse(BufferedReader bufReader, boolean isMdn) throws IOException {
		String lineRead = "";
		final int numTopSubs = 50000;
	
		// One DimensionSet is reused for every line; each readFrom refills it before the chosen
		// field is copied out as a String.
		DimensionSet dRec = TOPNSUB_CUBEDimension.newDimensionSet();

		if(topSubSet == null) {
			topSubSet = new HashSet<String>(numTopSubs);
		}

		while((lineRead = bufReader.readLine()) != null) {
			// The brackets form a character class matching a single tab, so tok[0] is the text
			// before the first tab of the trimmed line.
			String tok[] = lineRead.trim().split("[" +  "\t" + "]");

			dRec.readFrom(tok[0]);
			
			// isMdn picks which dimension becomes the key, so the set holds only MDNs or only
			// IMSIs for the values annotate will be given.
			if(isMdn) {
				topSubSet.add(TOPNSUB_CUBEDimension.MDN.getString(dRec));
			} else {
				topSubSet.add(TOPNSUB_CUBEDimension.IMSI_ID.getString(dRec));
			}
		}

		return topSubSet;
	}
	
	/*
	 * Use init(List<BufferedReader> ibfiles, boolean isMdn) instead. 
	 * @see com.welmerix.mapred.roamreduce.annotation.IAnnotation#init(java.util.List)
	 */
	@Override
	public void init(List<BufferedReader> ibfiles)
			throws UnsupportedOperationException {
		String msg = "Use init(List<BufferedReader>, boolean) instead." ;
		throw new UnsupportedOperationException(msg);		
	}
	
	public void initialize(List<SequenceFile.Reader> ibFiles, boolean isMdn) throws IOException {
		if(ibFiles == null || ibFiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "Top Subscriber IB is not loaded in init.");
			return;
		}

		final int numTopSubs = 50000;

		// initialize neither checks nor sets isSetLoaded, so each call adds to the set, and a
		// later init with the flag still false parses its readers too.
		if(topSubSet == null) {
			topSubSet = new HashSet<String>(numTopSubs);
		}
		
		for(int i = 0 ; i < ibFiles.size(); i++) {
			SequenceFile.Reader sfRead = ibFiles.get(i);
			DimensionSet dRec = TOPNSUB_CUBEDimension.newDimensionSet();
			MeasureSet mRec = TOPNSUB_CUBEMeasure.newMeasureSet();

			while(sfRead.next(dRec, mRec)) {
				if(isMdn) {
					topSubSet.add(TOPNSUB_CUBEDimension.MDN.getString(dRec));
				} else {
					topSubSet.add(TOPNSUB_CUBEDimension.IMSI_ID.getString(dRec));
				}
			}
		}
	}
	
	public void init(List<BufferedReader> ibfiles, boolean isMdn)
		throws IOException {
		
		if(ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "Top Subscriber IB is not loaded in init.");
			return;
		}
		
		if(!isSetLoaded) {
			for(BufferedReader ibfile : ibfiles) {
				topSubSet = parse(ibfile, isMdn);
			}
			isSetLoaded = true;
		}
	
	}
	
	@Override 
	public void cleanup() {
		topSubSet = null;
		isSetLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}
}
