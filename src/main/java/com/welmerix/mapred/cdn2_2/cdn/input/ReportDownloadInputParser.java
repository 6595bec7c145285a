/*
 * Parses a comma-separated report download line into a ReportDownloadRecord, and keeps only
 * downloads whose last field mentions pdf.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.welmerix.cdn.input.ReportDownloadRecord;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;

public class ReportDownloadInputParser implements RecordParser<ReportDownloadRecord> {
  
  @Override
  public ReportDownloadRecord parse(String recordString) {
    ReportDownloadRecord input = new ReportDownloadRecord();
    
    // Splitting happens at every comma, so a quoted field that contains a comma shifts all later
    // fields. Trailing empty fields are dropped, so the pdf check then reads the last non-empty
    // field.
    String[] inputFields = recordString.split("\\,");
    
    // Non-PDF rows are logged and skipped: null is returned.
    if(!inputFields[inputFields.length - 1].toLowerCase().contains("pdf")) {
    	Logger.log(LogLevel.DEBUG, "Skipping download record as it is meant for zip etc. download. Record string {}", recordString);
    	return null;
    }
    // Quotes are turned into spaces and then trimmed away, so a quoted "42" parses as 42. Fields 1
    // to 4 are report id, type id, name and user, and a non-numeric id throws
    // NumberFormatException.
    for (int i = 0; i < inputFields.length; ++i) {
    	inputFields[i] = inputFields[i].replaceAll("\"", " ").trim();
    }
    input.setReportId(Integer.parseInt(inputFields[1]));
    input.setReportTypeId(Integer.parseInt(inputFields[2]));
    input.setReportName(inputFields[3]);
    input.setUsername(inputFields[4]);
    
    return input;
  }
}
