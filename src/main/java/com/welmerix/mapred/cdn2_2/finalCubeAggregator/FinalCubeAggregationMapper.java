/*
 * Turns each text line of joiner output into a map record keyed by DimensionSet. Records of the
 * two temporary HLS cubes are rewritten as HLSUniqueViewerCube and HLSUsageCube records, with
 * scalar measures repacked into the list form those cubes use. Records of every other cube are
 * emitted exactly as parsed. Setup captures the split's file name and the task id for logging and
 * applies any log-level override. The four output fields are reused for every record.
 */
package com.welmerix.mapred.cdn2_2.finalCubeAggregator;

import com.welmerix.mapred.cdn2_2.cubeJoiner.JoinerInputRecord;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSUniqueViewerMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSUsageMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUniqueViewerMeasures;
import com.welmerix.mapred.cdn2_2.measureDefinition.TempHLSUsageMeasures;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class FinalCubeAggregationMapper extends Mapper<Object, Object, DimensionSet, MeasureSet> {
	
	/**
	 * Set in setup and used only in the start-of-task log line.
	 */
	private String currentFilename;
	private String mapTaskId = null;
	
	/**
	 * Logs the task id captured in setup, so setup must run first.
	 */
	protected void cleanup(Context context) {
		Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}
	
	public void mapperSetup() throws IOException {

	}

	public void setup(Context context) {
		

		InputSplit split =  context.getInputSplit();
		// The cast requires a file-based split; any other split type throws ClassCastException.
		Path filepath= ((FileSplit) split).getPath();
		currentFilename=filepath.toString();
		
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");

		// Picks up the level the driver stored under this key, if there is one.
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}

		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);
	}
	
	/**
	 * One key and one measure object per cube live for the whole task; each record overwrites
	 * their fields before they are written.
	 */
	private DimensionSet hlsUniqueViewerDimensions = new DimensionSet(CubeName.HLSUniqueViewerCube);
	private MeasureSet hlsUniqueViewerMeasures = new MeasureSet(HLSUniqueViewerMeasures.simpleMeasuresCount, HLSUniqueViewerMeasures.complexMeasuresCount);
	private DimensionSet hlsUsageDimensions = new DimensionSet(CubeName.HLSUsageCube);
	private MeasureSet hlsUsageMeasures = new MeasureSet(HLSUsageMeasures.simpleMeasuresCount, HLSUsageMeasures.complexMeasuresCount);
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		// The value must be Text, and the key is ignored.
		Text textValue = (Text) value;
		String strVal = textValue.toString();
		
		JoinerInputRecord input = new JoinerInputRecord();
		// set parses the whole line into dimSet and mSet, and both are read below.
		input.set(strVal);
		int dimSetId = input.dimSet.id;
		// The parsed id indexes CubeName to select the case below.
		CubeName id = CubeName.values()[dimSetId];
		ArrayList<Long> viewerList, startEndPairList;
		
		switch(id) {
		case TempHLSUniqueViewerCube:
			// The key object was built for HLSUniqueViewerCube, while its timestamp and tuples
			// come from the parsed record.
			hlsUniqueViewerDimensions.setTs(input.dimSet.timeStamp);
			hlsUniqueViewerDimensions.copyDsTuples(input.dimSet);
			viewerList = new ArrayList<Long>();
			// The value is truncated to long and wrapped in a one-element list; for example, 42.0
			// becomes [42].
			viewerList.add(Long.valueOf((long) (input.mSet.getMsValue(TempHLSUniqueViewerMeasures.UniqueViewersHLS))));
			hlsUniqueViewerMeasures.set(HLSUniqueViewerMeasures.UniqueViewersHLS, viewerList);
			hlsUniqueViewerMeasures.set(HLSUniqueViewerMeasures.TotalViewSessions, input.mSet.getMsValue(TempHLSUniqueViewerMeasures.TotalViewSessions));
			context.write(hlsUniqueViewerDimensions, hlsUniqueViewerMeasures);
			break;
		case TempHLSUsageCube:
			hlsUsageDimensions.setTs(input.dimSet.timeStamp);
			hlsUsageDimensions.copyDsTuples(input.dimSet);
			// session start (+1) and end (-1) events for peak concurrency
			startEndPairList = new ArrayList<Long>();
			// The list holds [start, 1, end, -1]; for example, start 100 and end 160 give [100, 1,
			// 160, -1].
			startEndPairList.add(Long.valueOf((long) (input.mSet.getMsValue(TempHLSUsageMeasures.ViewSessionStartTime))));
			startEndPairList.add(Long.valueOf(1));
			startEndPairList.add(Long.valueOf((long) (input.mSet.getMsValue(TempHLSUsageMeasures.ViewSessionEndTime))));
			startEndPairList.add(Long.valueOf(-1));
			// A new list is needed because the earlier one belongs to the other cube's branch.
			viewerList = new ArrayList<Long>();
			viewerList.add(Long.valueOf((long) (input.mSet.getMsValue(TempHLSUsageMeasures.UniqueViewersHLS))));
			hlsUsageMeasures.set(HLSUsageMeasures.UniqueViewersHLS, viewerList);
			hlsUsageMeasures.set(HLSUsageMeasures.TotalViewSessions, input.mSet.getMsValue(TempHLSUsageMeasures.TotalViewSessions));
			// 0.0 is a placeholder; the reducer overwrites this measure once it has computed the
			// peak time.
			hlsUsageMeasures.set(HLSUsageMeasures.PeakConcurrentViewSessionsTime, 0.0);
			hlsUsageMeasures.set(HLSUsageMeasures.PeakConcurrentViewSessions, startEndPairList);
			hlsUsageMeasures.set(HLSUsageMeasures.TotalViewSessionsHour, input.mSet.getMsValue(TempHLSUsageMeasures.TotalViewSessionsHour));
			hlsUsageMeasures.set(HLSUsageMeasures.DownloadVolumeHLS, input.mSet.getMsValue(TempHLSUsageMeasures.DownloadVolumeHLS));
			hlsUsageMeasures.set(HLSUsageMeasures.DownloadConnectionsHLS, input.mSet.getMsValue(TempHLSUsageMeasures.DownloadConnectionsHLS));
			context.write(hlsUsageDimensions, hlsUsageMeasures);
			break;
		default:
			// Other cubes keep the key and measures exactly as parsed.
			context.write(input.dimSet, input.mSet);
		}

	}
}
