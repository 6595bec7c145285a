/*
 * Parses a comma-separated report request line into a ReportTurnaroundRecord, keeping only records
 * whose last field reads "available" without regard to case.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.ReportTurnaroundRecord;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

public class ReportTurnaroundRecordParser implements RecordParser<ReportTurnaroundRecord> {
  
  @Override
  public ReportTurnaroundRecord parse(String recordString) {
    ReportTurnaroundRecord input = new ReportTurnaroundRecord();
    
    // String.split drops trailing empty fields, so for a line ending in a comma the status check
    // reads the last non-empty field.
    String[] inputFields = recordString.split("\\,");
    
    // Only the outer quotes are stripped for this check. A record whose status is not "available"
    // is logged and skipped: null is returned.
    if(!inputFields[inputFields.length - 1].replaceAll("\"", "").equalsIgnoreCase("available")) {
    	Logger.log(LogLevel.DEBUG, "Skipping turnaround record as its status is un-available. Record string {}", recordString);
    	return null;
    }
    // After quotes are replaced and the fields trimmed, fields 1 to 6 are report id, type id,
    // name, user, start time and end time. The ids and times must parse as int, or
    // NumberFormatException is thrown.
    for (int i = 0; i < inputFields.length; ++i) {
    	inputFields[i] = inputFields[i].replaceAll("\"", " ").trim();
    }
    input.setReportId(Integer.parseInt(inputFields[1]));
    input.setReportTypeId(Integer.parseInt(inputFields[2]));
    input.setReportName(inputFields[3]);
    input.setUsername(inputFields[4]);
    input.setStartTime(Integer.parseInt(inputFields[5]));
    input.setEndTime(Integer.parseInt(inputFields[6]));
    
    return input;
  }
}
