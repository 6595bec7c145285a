/*
 * Turns comma-separated report log lines into cube rows, choosing the record layout from the input
 * file path. Paths containing "reportdownload" give a download count of one per row, and paths
 * containing "reportrequest" give start and end times. setup reads the bin interval from the job
 * configuration before any map call, and map rounds each row's timestamp down to that interval.
 * The key and value holders are fields reused on every call, so each write sends the same objects
 * with freshly overwritten contents.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ReportStatsJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.ReportDownloadsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.ReportDownloadsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.ReportTurnAroundDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.ReportTurnAroundMeasure;

import java.io.IOException;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Text, DimensionSet, MeasureSet> {

    static Logger Logger = new Logger(Mapper.class);
    /**
     * Static and set by setup from "com.welmerix.binInterval" (default 3600). A configured value
     * of zero would make the binning division in map throw ArithmeticException.
     */
    static int binInterval;
    /**
     * Holders for download rows; map overwrites every dimension and the measure before each write.
     */
    private DimensionSet reportDownloads_Keys = ReportDownloadsDimension.newDimensionSet();
    private MeasureSet reportDownloads_Values = ReportDownloadsMeasure.newMeasureSet();

    private DimensionSet reportTurnAround_Keys = ReportTurnAroundDimension.newDimensionSet();
    private MeasureSet reportTurnAround_Values = ReportTurnAroundMeasure.newMeasureSet();

    @Override
    protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
        Logger.log(LogLevel.NOTICE, "Finished task: ");
    }

    @Override
    public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {

        binInterval = context.getConfiguration().getInt("com.welmerix.binInterval", 3600);
    }

    @Override
    public void map(Object key, Text value, org.apache.hadoop.mapreduce.Mapper.Context context)
            throws IOException, InterruptedException {

        // Splits on every comma, so a quoted field that contains a comma becomes two fields and
        // changes the field count. Quotes are then replaced by spaces and trimmed, e.g. "\"12\""
        // becomes "12".
        String[] inputFields = value.toString().split("\\,");
        for (int i = 0; i < inputFields.length; i++) {
            inputFields[i] = inputFields[i].replaceAll("\"", " ").trim();
        }

        // The cast requires a FileSplit. The path string alone decides which layout is parsed;
        // paths matching neither name produce no output.
        Path filepath = ((FileSplit) context.getInputSplit()).getPath();
        String currentFileName = filepath.toString();

        if (currentFileName.contains("reportdownload")) {

            // Exactly six fields are required, and a header row is recognised by "timestamp" in
            // its first field. Rows failing either test are dropped without logging.
            if (inputFields.length == 6 && !inputFields[0].contains("timestamp"))

            {
                try {

                    // Integer division bins the epoch value: with an interval of 3600, 7300 / 3600
                    // * 3600 = 7200.
                    reportDownloads_Keys.setTimestamp(Long.parseLong(inputFields[0]) / binInterval * binInterval);
                    ReportDownloadsDimension.UserName.setString(reportDownloads_Keys, inputFields[4]);
                    ReportDownloadsDimension.ReportName.setString(reportDownloads_Keys, inputFields[3]);
                    // Ids go through Integer.parseInt, so values outside int range throw
                    // NumberFormatException and the row is logged and skipped.
                    ReportDownloadsDimension.ReportId.setLong(reportDownloads_Keys, Integer.parseInt(inputFields[1]));
                    ReportDownloadsDimension.ReportTypeId.setLong(reportDownloads_Keys,
                            Integer.parseInt(inputFields[2]));
                    ReportDownloadsMeasure.Downloads.setLong(reportDownloads_Values, 1);
                    context.write(reportDownloads_Keys, reportDownloads_Values);

                } catch (NumberFormatException e) {
                    // A single unparsable number drops the whole row, after the key may already
                    // have been partly overwritten.
                    Logger.log(LogLevel.NOTICE, "Wrong format of user session logs");
                }

            }
        }

        else if (currentFileName.contains("reportrequest"))

        {

            // Request rows need exactly eight fields. Fields 5 and 6 supply start and end times,
            // and field 7 is not read.
            if (inputFields.length == 8 && !inputFields[0].contains("timestamp"))

            {

                try {
                    reportTurnAround_Keys
                    .setTimestamp(Long.parseLong(inputFields[0]) / binInterval * binInterval);

                    ReportTurnAroundDimension.UserName.setString(reportTurnAround_Keys, inputFields[4]);
                    ReportTurnAroundDimension.ReportName.setString(reportTurnAround_Keys, inputFields[3]);
                    ReportTurnAroundDimension.ReportId.setLong(reportTurnAround_Keys, Integer.parseInt(inputFields[1]));
                    ReportTurnAroundDimension.ReportTypeId.setLong(reportTurnAround_Keys,
                            Integer.parseInt(inputFields[2]));

                    // Times are also parsed as int, so values beyond int range drop the row
                    // through the catch below.
                    ReportTurnAroundMeasure.StartTime.setLong(reportTurnAround_Values, Integer.parseInt(inputFields[5]));
                    ReportTurnAroundMeasure.EndTime.setLong(reportTurnAround_Values, Integer.parseInt(inputFields[6]));

                    context.write(reportTurnAround_Keys, reportTurnAround_Values);

                } catch (NumberFormatException e) {
                    Logger.log(LogLevel.NOTICE, "Wrong format of user session logs");
                }

            }

        }

    }
}
