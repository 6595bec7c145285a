/*
 * Turns report download log lines into counted rows for the report downloads cube. setup takes the
 * file name's key, passes its first dot-separated part to DateUtil.getDate, and on a parse failure
 * logs an error and returns 0. map parses one line with the given parser and returns early on
 * null. For each bin of the hour that starts at fileEpoch, it writes one row whose dimensions are
 * the bin time, the report id and type id, and ids for the report name and user, with a download
 * count of 1. The dimension and measure objects are fields, overwritten before every write.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.google.common.base.Throwables;
import com.welmerix.cdn.input.ReportDownloadRecord;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.ReportDownloadMeasures;
import com.welmerix.mapred.cdn2_2.util.DateUtil;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.text.ParseException;

import netreflex.messages.StringNameType;

import org.apache.hadoop.mapreduce.Mapper;

public class ReportDownloadFileProcessor implements InputFileProcessor<Long> {
  private DimensionSet reportDownloadDimensions = new DimensionSet(CubeName.ReportDownloadsCube);
  private MeasureSet reportDownloadMeasures = new MeasureSet(ReportDownloadMeasures.simpleMeasuresCount,ReportDownloadMeasures.complexMeasuresCount);

  @Override
  public Long setup(Mapper.Context context, String filename) {
    String key = InputFileTypes.getKey(filename);

    String[] inFields = key.split("\\.");

    try {
		return DateUtil.getDate(inFields[0]);
	} catch (ParseException e) {		
		Logger.log(LogLevel.ERROR, "The filename {} doesn't look good.", filename);
	}
    return 0L;
  }

  @Override
  public void map(Mapper.Context context, RecordParser parser,String line,int fileEpoch){
    ReportDownloadRecord input = null;
    try {
        // Any parser exception is rethrown unchecked through Throwables.propagate, so a malformed
        // line ends this call with an exception instead of being skipped.
        input = (ReportDownloadRecord)parser.parse(line);
      } catch (Exception e){
        Throwables.propagate(e);
      }
      if (input == null) return;
    
            
      //assuming epoch time is aligned completely with 1 hr interval
      //generate record for each binInterval
    	int recordStartTime = fileEpoch;
    	int endTime = recordStartTime + 3600;
    	int binInterval = CubeName.ReportDownloadsCube.getBinInterval();
    	// The loop stops once the start reaches fileEpoch plus 3600. Each pass rounds the current
    	// start down to its bin boundary, so every row is keyed by the start of its bin.
    	for(;recordStartTime < endTime; recordStartTime = (int)TimeUtil.nextMultiple(recordStartTime,binInterval)) {
    		int currentBinTime = (int)TimeUtil.roundDown(recordStartTime, binInterval);
    		reportDownloadDimensions.setTsTuple(currentBinTime,
    										input.getReportId(),
    										input.getReportTypeId(),
    										IDNameBiMap.getInstance().getID(StringNameType.SNT_GENERIC, input.getReportName()),
    										IDNameBiMap.getInstance().getID(StringNameType.SNT_GENERIC, input.getUsername()));
    	
    		// The count is set again on each pass because the shared measure set is written once
    		// per bin.
    		reportDownloadMeasures.set(ReportDownloadMeasures.NoOfDownloads, 1.0);
      	
    		try {
    			// Write failures are also rethrown unchecked, ending the call partway through the
    			// hour's bins.
    			context.write(reportDownloadDimensions, reportDownloadMeasures);
    		} catch (Exception e){
    			Throwables.propagate(e);
    		}
    	}
   
  }
}
