/*
 * Turns report request log lines into rows for the report turnaround cube. setup reads the first
 * dot-separated part of the file name's key as a date through DateUtil, and returns 0 after
 * logging an error when that fails. map parses one line and returns early on null. For each bin of
 * the hour starting at fileEpoch, it writes a row with the bin time, the report ids, and ids for
 * the name and user, carrying the record's generation start and end times as measures. The
 * dimension and measure objects are fields, reused and overwritten for every row.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.google.common.base.Throwables;
import com.welmerix.cdn.input.ReportTurnaroundRecord;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.ReportTurnaroundMeasures;
import com.welmerix.mapred.cdn2_2.util.DateUtil;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.text.ParseException;

import netreflex.messages.StringNameType;

import org.apache.hadoop.mapreduce.Mapper;

public class ReportTurnaroundFileProcessor implements InputFileProcessor<Long> {
  private DimensionSet reportTurnaroundDimensions = new DimensionSet(CubeName.ReportTurnaroundCube);
  private MeasureSet reportTurnaroundMeasures = new MeasureSet(ReportTurnaroundMeasures.simpleMeasuresCount,ReportTurnaroundMeasures.complexMeasuresCount);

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
    ReportTurnaroundRecord input = null;
    try {
        // A parser exception is rethrown unchecked through Throwables.propagate, so a bad line
        // aborts this call instead of being skipped.
        input = (ReportTurnaroundRecord)parser.parse(line);
      } catch (Exception e){
        Throwables.propagate(e);
      }
      if (input == null) return;
    
      //assuming epoch time is aligned completely with 1 hr interval
      //generate record for each binInterval
      int recordStartTime = fileEpoch;
      int endTime = recordStartTime + 3600;
      int binInterval = CubeName.ReportTurnaroundCube.getBinInterval();
      // Rows are produced until the start reaches fileEpoch plus 3600, and each row is keyed by
      // its start rounded down to the bin boundary.
      for(;recordStartTime < endTime; recordStartTime = (int)TimeUtil.nextMultiple(recordStartTime,binInterval)) {
        int currentBinTime = (int)TimeUtil.roundDown(recordStartTime, binInterval);
        
        reportTurnaroundDimensions.setTsTuple(currentBinTime,
        										input.getReportId(),
        										input.getReportTypeId(),
        										IDNameBiMap.getInstance().getID(StringNameType.SNT_GENERIC, input.getReportName()),
        										IDNameBiMap.getInstance().getID(StringNameType.SNT_GENERIC, input.getUsername()));
        //set measures
        reportTurnaroundMeasures.set(ReportTurnaroundMeasures.ReportGenStartTime, input.getStartTime());
        // Both time measures are overwritten on each pass, so every bin's row carries the same
        // start and end times from this one record.
        reportTurnaroundMeasures.set(ReportTurnaroundMeasures.ReportGenEndTime, input.getEndTime());

        try {
          // A write failure is rethrown unchecked, which can leave the hour only partly written.
          context.write(reportTurnaroundDimensions, reportTurnaroundMeasures);
        } catch (Exception e){
          Throwables.propagate(e);
        }
    }
   
  }
}
