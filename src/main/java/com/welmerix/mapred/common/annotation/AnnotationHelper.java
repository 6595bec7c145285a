/*
 * Connects configured annotations to a MapReduce task. init loads the Annotation enum for the
 * configured solution and asks each constant for its annotation object. It works out the stage
 * each object belongs to, and calls init only on objects whose class name is listed and whose
 * stage equals the caller's. collectStats later adds each object's statsMap into task counters
 * grouped by that class name. annClass is static state set by init, and collectStats does nothing
 * until it is set.
 */
package com.welmerix.mapred.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

/*
 * 'annotations' is a colon-separated list of annotation class names to initialize.
 * '<annotation class name>.stage' selects MAPPER or REDUCER for that annotation.
 * 'solution' selects the enum com.welmerix.mapred.<solution>.annotation.Annotation.
 */

public class AnnotationHelper {
	static Logger Logger = new Logger(AnnotationHelper.class);
	
	private static Class<? extends AnnotationInterface> annClass;
	
	public static void init(TaskInputOutputContext context, AnnotationStage stage) {
		Configuration conf = context.getConfiguration();
		String solution = conf.get("solution");
		String annClassStr = "com.welmerix.mapred." + solution + ".annotation.Annotation";
		String annStr = conf.get("annotations");
		
		// default case, annotation not specified
		if(annStr == null)
			return;
		
		// The set drops duplicate names; each entry must equal an annotation object's full class
		// name to match.
		Set<String> annotationSet = new HashSet<String> (Arrays.asList(annStr.split(":")));
		for(String s : annotationSet)
			Logger.log(LogLevel.NOTICE, s);
			
		try {
			annClass = (Class<? extends AnnotationInterface>) Class.forName(annClassStr);
			
			for(AnnotationInterface ai : annClass.getEnumConstants()) {
				AnnotationBase ab = ai.getAnnotation();
				String className = ab.getClass().getName();
				String annStageStr = conf.get(className + ".stage");
				// An annotation with no '.stage' setting runs in the mapper.
				AnnotationStage annStage = AnnotationStage.MAPPER;
				
				// A value other than MAPPER or REDUCER, in any letter case, resolves to the
				// caller's stage, so that annotation initializes in whichever stage calls.
				if(annStageStr != null) {
					if(annStageStr.toUpperCase().equals("REDUCER"))
						annStage = AnnotationStage.REDUCER;
					else if(annStageStr.toUpperCase().equals("MAPPER"))
						annStage = AnnotationStage.MAPPER;
					else
						annStage = stage;
				}
				Logger.log(LogLevel.NOTICE, className);
				if(annotationSet.contains(className)) {
					if(annStage != stage) {
						Logger.log(LogLevel.NOTICE, "Skipping init for " + className + ": incorrect stage - " + annStageStr);
						continue;
					}
					ab.init(context);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing Annotation class for the solution, is rethrown as a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	public static void collectStats(TaskInputOutputContext context) {
		if(annClass == null)
			return;
		Logger.log(LogLevel.NOTICE, "Cleaning up Annotation-Base counters");
		for(AnnotationInterface ai : annClass.getEnumConstants()) {
			AnnotationBase ann = ai.getAnnotation();
			Logger.log(LogLevel.NOTICE, "Reading " + ann.getClass().getName() + " counters");
			for(String key : ann.statsMap.keySet()) {
				context.getCounter(ann.getClass().getName(), key).increment(ann.statsMap.get(key));
				Logger.log(LogLevel.NOTICE,key,"=>",ann.statsMap.get(key));
			}
			// Clearing after reporting keeps a later call from adding the same counts twice.
			ann.statsMap.clear();
		}
	}
}
