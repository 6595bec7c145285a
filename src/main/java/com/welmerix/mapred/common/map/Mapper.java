/*
 * Base map task that prepares per-task state before any records arrive. setup first reads the task
 * id, an optional log level override and the current split's file path, and checks that the
 * configured cube class loads. It then builds a Spring context and, unless disabled, initialises
 * annotations for the mapper stage. Subclasses emit through writeCube, which logs each pair at
 * DEBUG before writing, and cleanup collects annotation stats and logs the finished task id.
 */
package com.welmerix.mapred.common.map;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.util.Util;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.springframework.context.ApplicationContext;

public class Mapper
		extends
		org.apache.hadoop.mapreduce.Mapper<Object, Object , DimensionSet , MeasureSet > {

	protected static Logger logger = new Logger(Mapper.class);

	protected String currentFilename;

	protected String mapTaskId;

	protected ApplicationContext springAppContext;

	protected void cleanup(Context context) throws IOException,
			InterruptedException {

		AnnotationHelper.collectStats(context);
		logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	protected void writeCube(Context c, DimensionSet d, MeasureSet m)
			throws IOException, InterruptedException {
		logger.log(LogLevel.DEBUG, d, " => ", m);
		c.write(d, m);
	}

	/**
	 * Requires the job to set com.welmerix.mapred.cubename to a loadable class, otherwise setup
	 * fails with IllegalArgumentException.
	 */
	private void setFileName(Context context) {

		// File name and paths
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setDefaultLogLevel(overrideLogLevel);
		}

		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try {
			if (cubeNameClass == null) {
				throw new IllegalArgumentException(
						"Property com.welmerix.mapred.cubename is not set in job's Main method");
			}
			// Class.forName also initialises the class, so its static initialisers run here. A
			// missing class is rethrown as IllegalArgumentException; an unset property throws that
			// directly, and the catch does not intercept it.
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {

			throw new IllegalArgumentException(
					"Failed to load CubeName class.");
		}

		// The cast requires the input format to yield FileSplit instances. The path is also stored
		// in the configuration under com.welmerix.currentFilename.
		Path filepath = ((FileSplit) context.getInputSplit()).getPath();
		currentFilename = filepath.toString();
		conf.set("com.welmerix.currentFilename", currentFilename);

		logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId
				+ ", Filename: " + currentFilename);
	}

	public void setup(Context context) {
		
		setFileName(context);	

		Configuration conf = context.getConfiguration();
		springAppContext = Util.getSpringApplicationContext(conf
				.get("springConfigs"));
		// Defaults to false, so annotation init runs unless the job sets skipAnnotationsInit to
		// true.
		boolean skipAnnotationsInit = conf.getBoolean("skipAnnotationsInit", false);
		if(!skipAnnotationsInit) {
			AnnotationHelper.init(context, AnnotationStage.MAPPER);
		}
	}
}
