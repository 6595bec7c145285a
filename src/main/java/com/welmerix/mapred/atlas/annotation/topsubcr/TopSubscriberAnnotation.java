/*
 * Flags each record as a top subscriber (1) or not (0) by checking membership in id sets loaded
 * from the top_subcr_ib sequence files. init fills two static sets, one of numeric ids and one of
 * text ids, choosing per entry by whether the SUBCR dimension yields a Long. annotate checks the
 * numeric set, or the text set when the record's numeric id is -1. Every annotate call returns the
 * SUCCESS ordinal, so the outcome is carried only by the flag and by the SUCCESS and FAILURE
 * counters.
 */
package com.welmerix.mapred.atlas.annotation.topsubcr;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class TopSubscriberAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(TopSubscriberAnnotation.class);
	/**
	 * Each set stays null until its first id is added, so input holding only numeric ids leaves
	 * subcrStringSet null.
	 */
	static HashSet<Long> subcrLongSet = null;
	static HashSet<String> subcrStringSet = null;
	
	@Override
	public int annotate(IAnnotationRecord irec) {
		ITopSubscriberAnnotationRecord rec = (ITopSubscriberAnnotationRecord) irec;
		int result = AnnotationResult.SUCCESS.ordinal();
		
		// When both sets are absent or empty, every record is marked 0 without any lookup.
		if((subcrLongSet == null || subcrLongSet.size() == 0) && (subcrStringSet == null || subcrStringSet.size() == 0)) {
			incrementCounter(FAILURE);
			rec.setTopSubcr(0);
			return result;
		}
		
		long subcrId = rec.getSubscriberId();
		boolean topSubscriberFound = false;
		// An id of -1 sends the lookup to the text set instead of the numeric one.
		if(subcrId == -1) {
			String subscriberId = rec.getSubscriberIdAsString();
			if(subscriberId != null && (subcrStringSet != null && subcrStringSet.contains(subscriberId))) {
				topSubscriberFound = true;
				incrementCounter(SUCCESS);
				rec.setTopSubcr(1);
			}
		} else {
			if(subcrLongSet != null && subcrLongSet.contains(subcrId)) {
				topSubscriberFound = true;
				incrementCounter(SUCCESS);
				rec.setTopSubcr(1);
			} 
		}
		
		if (!topSubscriberFound) {
			incrementCounter(FAILURE);
			rec.setTopSubcr(0);
		}
		
		return result;
	}

	@Override
	public boolean isInited() {
		// Loaded means at least one set was created. Input that yielded no ids leaves both sets
		// null, so init would reread the files on its next call.
		return subcrStringSet == null &&  subcrLongSet == null ? false : true;
	}

	private static final String TOP_SUBCR_IB = "top_subcr_ib";
    
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		if (this.isInited()) {
			return;
		}
		
		Configuration conf = context.getConfiguration();
		// The capacity is read from the key "<class name>.initialCapacity" with a default of 1000,
		// and it sizes whichever set gets created.
		int initialCapacity = conf.getInt(this.getClass().getName() + ".initialCapacity", 1000);
		
		List<SequenceFile.Reader> ibFiles = IBHandler.getSequenceFileReaderList(context, getClass(), TOP_SUBCR_IB);
		for(SequenceFile.Reader br : ibFiles) {
			DimensionSet dimension = com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension.newDimensionSet();
			MeasureSet measure = com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESMeasure.newMeasureSet();
			// The same dimension and measure objects are reused for every entry, and each call to
			// next refills them.
			while (br.next(dimension, measure)) {
				Long subscriberId = com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.getLong(dimension);
				if(subscriberId != null) {
					if(subcrLongSet == null) {
						subcrLongSet = new HashSet<Long>(initialCapacity);
					}
					subcrLongSet.add(subscriberId);
				} else {
					String subId = com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.getString(dimension);
					if(subId != null) {
						if(subcrStringSet == null) {
							subcrStringSet = new HashSet<String>(initialCapacity);
						}
						subcrStringSet.add(com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESDimension.SUBCR.getString(dimension));
					} else {
						Logger.log(LogLevel.ERROR, "Top Subscriber Annotation: SubscriberId not found");
					}	
				}
			}
		}
	}
	
}
