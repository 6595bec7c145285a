/*
 * Hadoop mapper that dispatches each input line to a record parser and a record mapper chosen by
 * the file type of the split's path. setup derives the type from the file name, points the name-id
 * adapter at the persistence server, and instantiates the type's processor and mapper classes. map
 * parses each non-empty line and passes the parsed object to that mapper, which writes the output.
 * If setup leaves either class unset, map and cleanup do nothing. Parse failures of three runtime
 * kinds are counted and logged at cleanup.
 */
package com.welmerix.mapred.cdn.job.BaseCube;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.input.InputFileTypes;
import com.welmerix.mapred.cdn.input.InputRecordMapperInterface;
import com.welmerix.mapred.cdn.input.InputRecordProcessorInterface;
import com.welmerix.mapred.cdn.utils.CommonUtil;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.dao.InstaAdapter;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class BaseCubeMapper extends Mapper<Object, Object, DimensionSet, MeasureSet> {

	static Logger Logger = new Logger(BaseCubeMapper.class); 
	private InputRecordProcessorInterface irProcessorClass = null;
	private InputRecordMapperInterface irMapperClass = null;
	private String currentFilename;
	private InputFileTypes fileType = InputFileTypes.UNKNOWN;
	/**
	 * Per-task count of lines dropped by the exception handlers in map; it is only reported in
	 * cleanup.
	 */
	private int inputParsingDroppedRecords;
	private String mapTaskId = null;

	@Override
	protected void cleanup(Context context) throws InterruptedException,
			IOException {
		
		// setup returns early without creating these when the file type has no processor or
		// mapper, so there is nothing to clean up.
		if (irProcessorClass == null || irMapperClass == null) {
			return;
		}
		irMapperClass.cleanup(context);
	    Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
    	Logger.log(LogLevel.NOTICE, "\n" + fileType.toString() + " dropped record due to parsing failure: " + inputParsingDroppedRecords);
	}
	
	@Override
	public void setup(Context context) throws IOException {
		// The cast assumes a file-based input split; the path both picks the file type and is
		// passed to the record mapper.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();
		fileType = CommonUtil.getType(currentFilename);
		
		Configuration conf = context.getConfiguration();

		mapTaskId = conf.get("mapred.task.id");
		String psHost = conf.get("com.welmerix.mapred.cdn.persistenceServer.host");
		// 11111 is used only when the job did not set the port key.
		int psPort = conf.getInt("com.welmerix.mapred.cdn.persistenceServer.port", 11111);

		String overrideLogLevel = conf.get("com.welmerix.mapred.cdn.logLevel");
		if (overrideLogLevel != null) {
			// Logger is a static field, so the override applies to every use of it in this class.
			Logger.setLogLevel(overrideLogLevel);
		}

		Logger.log(LogLevel.NOTICE, "Connecting to " + psHost + ":" + psPort + " for name-id mapping");
		// A static setter, so it configures the adapter for the whole task rather than for this
		// mapper instance.
		InstaAdapter.setInstaServerInfo(psHost, psPort);
		
		try {
			if (fileType.getProcessorClass() == null || fileType.getMapperClass() == null) {
				Logger.log(LogLevel.ERROR, "Input record processor or input record mapper not configured for file: ", fileType.toString());
				return;
			}
			// newInstance needs a public no-argument constructor on each configured class;
			// otherwise the catch blocks below turn the failure into an Error that fails the task.
			irProcessorClass = (InputRecordProcessorInterface) fileType.getProcessorClass().newInstance();
			irMapperClass = (InputRecordMapperInterface) fileType.getMapperClass().newInstance();
			irMapperClass.setup(context, currentFilename);
		} catch (IOException e) {
				e.printStackTrace();
			throw new IllegalArgumentException();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new java.lang.InstantiationError();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new java.lang.IllegalAccessError();
		}		

	    Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId + ", Filename: " + currentFilename);
	}

	@Override
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {

		// The cast assumes a text input format that delivers each line as Text.
		Text textValue = (Text) value;
		String strVal = textValue.toString();
		if (strVal.isEmpty() || irProcessorClass == null || irMapperClass == null) {
			return;
		}
		
		try {
			// A null result from parse skips the line without counting it as dropped.
			Object obj = irProcessorClass.parse(strVal);
			if (obj != null) {
				irMapperClass.map(context, obj);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			inputParsingDroppedRecords ++;
		} catch (StringIndexOutOfBoundsException e) {
			inputParsingDroppedRecords ++;
		} catch (NumberFormatException e) {
			inputParsingDroppedRecords ++;
		}
	}
}
