package com.welmerix.mapred.ner.commons;

public class Constants {
	
	// Mean Earth Radius in Kilometers 
	public static final double EARTH_MEAN_RADIUS_KILOMETERS = 6371.009;
	
	/**
	 * Feed type codes are kept as strings, so they are compared as text, not numbers.
	 */
	public static final String RISE_FEED_TYPE = "0";
	
	public static final String WIMAX_FEED_TYPE = "4";
	
	/**
	 * Sentinel written in place of a coordinate when none is known; latitude and longitude share
	 * the same text.
	 */
	public static final String LATITUDE_UNKNOWN = "Unknown";
	
	public static final String LONGITUDE_UNKNOWN = "Unknown";
	
	public static final int IN_HOME_CHECK_TYPE_TOP_LOCATIONS_TONNAGE = 1; // Type_1 for checking INHOME status on the basis of Top Locations Tonnage
	
	public static final int IN_HOME_CHECK_TYPE_DISTANCE_FROM_HOME = 2; // Type_2 for Checking INHOME status on the basis of Distance from home
	
	/**
	 * Names of the settings read from the job configuration; the defaults below pair with them by
	 * name.
	 */
	public class ConfigKeys {
		
		public static final String SEGMENT_IB_ANNOTATION_TYPE = "segment.ib.annotation.type";
		public static final String CONTEXT_LOGGER_LEVEL_KEY = "com.welmerix.logging.logLevel";
		public final static String IN_HOME_DISTANCE_ROUNDOFF_FACTOR = "inhome.distance.roundoff.factor";
		public final static String IN_HOME_CLASSIFIER_DISTANCE = "inhome.classifier.distance";
		public final static String IN_HOME_CHECK_TYPE = "inhome.check.type";
		
	}
	
	public class DefaultConfigs {
		
		/**
		 * Defaults used when the matching key is absent; distances here are plain numbers, their
		 * unit set by the code that reads them.
		 */
		public final static long IN_HOME_DISTANCE_ROUNDOFF_FACTOR = 500L;
		public final static long IN_HOME_CLASSIFIER_DISTANCE = 3000L;
		/**
		 * Defaults to checking home status by top locations tonnage, type 1.
		 */
		public static final int IN_HOME_CHECK_TYPE = IN_HOME_CHECK_TYPE_TOP_LOCATIONS_TONNAGE;
		
	}
	

}
