/*
 * Loads one cube name per line and, for each, resolves by reflection the dimension and measure
 * enums of that cube, builds their sets and collects their setter methods into a CubeRecord stored
 * by cube name. init must run before getCubeRecord or getCubeNameToCubeRecordMap, since the map is
 * only created there, and any bad line or cube aborts the whole load with
 * IllegalArgumentException. Each CubeRecord requires METRIC_ID, GATEWAY_ID and SCHEMA_ID constants
 * in its dimension enum and exactly four constants in its measure enum.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.reader;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class CubeRecordReader {
	
	public static final Logger Logger = new Logger(CubeRecordReader.class);
	
	/**
	 * Group_1: cubeName
	 */
	public static final Pattern cubeLinePattern = Pattern.compile("(\\w+)");

	private BufferedReader cubeNamesIB;
	/**
	 * Null until init runs; afterwards one CubeRecord per distinct cube name.
	 */
	private Map<String, CubeRecord> cubeNameToCubeRecordMap;
	
	/**
	 * Returns the map itself, so changes made by a caller show up in later getCubeRecord lookups.
	 */
	public Map<String, CubeRecord> getCubeNameToCubeRecordMap() {
		return cubeNameToCubeRecordMap;
	}

	/**
	 * @param cubeNamesIB
	 */
	public CubeRecordReader(final BufferedReader cubeNamesIB) {
		this.cubeNamesIB = cubeNamesIB;
	}
	
	/** 
	 * MUST be called before calling any get methods on this class
	 * 
	 * @throws IOException 
	 */
	public void init() throws IOException  {
		
		if(cubeNamesIB == null) {
			
			String msg = "cubeNamesIB reader cannot be null";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);	
		}
		
		this.cubeNameToCubeRecordMap = new HashMap<String, CubeRecord>();
		
		int cubesCount = 0;
		String line = cubeNamesIB.readLine();
		
		while (line != null) {
			
			Matcher matcher = cubeLinePattern.matcher(line);
			// The whole line must be word characters: "abc_xyz" passes, while a blank line or "abc
			// xyz" stops the load.
			if(!matcher.matches()) {
				String msg = "Invalid cube name specification found in cubeNamesIB: |" + line + "|. Expected line of format: |abc_xyz|";
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);	
			}
			
			// Because matches() covered the whole line, the line itself is the cube name.
			String cubeName = line;
			
			// Any failure inside CubeRecord, such as a missing class, a missing factory method or
			// a failed enum check, is rethrown as IllegalArgumentException with the original as
			// cause.
			try {
				CubeRecord cubeRecord = new CubeRecord(cubeName);
				cubeRecord.init();
				
				// A repeated name replaces the earlier record but is still counted.
				cubeNameToCubeRecordMap.put(cubeName, cubeRecord);	
			} catch (Exception e) {
				String msg = "Failed to create instance of dimension set/measure set for cube: " + cubeName + ". " + e.getMessage();
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg, e);
			}
			
			cubesCount++;
			line = cubeNamesIB.readLine();
		}
		
		// Only an input with no lines reaches this, since every other path either counts a line or
		// throws.
		if(cubesCount == 0) {
			String msg = "No cube name found in cube names IB";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);	
		}
		
		Logger.log(LogLevel.NOTICE, "Loaded ", cubesCount, " cube records from cube names IB");
	}
	
	
	public CubeRecord getCubeRecord(final String cubeName) {

		// Throws NullPointerException if init has not run; an unknown cube gives a
		// RuntimeException that is not logged.
		CubeRecord cubeRecord = cubeNameToCubeRecordMap.get(cubeName);
		
		if(cubeRecord == null) {
			String msg = "No cube record found for cube " + cubeName;
			throw new RuntimeException(msg);
		}
		
		return cubeRecord;
	}
	
	/**
	 * Reflection-based handles to the generated enums <packageName><cubeName>Dimension and
	 * <packageName><cubeName>Measure, for example cube "Foo" loads
	 * "com.welmerix.mapred.bulkstats.cube.FooDimension".
	 */
	public static class CubeRecord {

		public static final String packageName= "com.welmerix.mapred.bulkstats.cube.";
	
		private String cubeName;

        /**
         * These fields are all null until init succeeds.
         */
        private Class dimensionSetClass;
        private DimensionSet dimensionSet;
        private Object[] dimensionSetEnums;
        private Map<BulkStatField.DataType, Method> dimensionSetMethods;
        
        private Class measureSetClass;
        private MeasureSet measureSet;
        private Object[] measureSetEnums;
        private Map<BulkStatField.DataType, Method> measureSetMethods;
        
        /**
         * Dereferences the class and set fields, so it throws NullPointerException unless init has
         * completed.
         */
        public String toString() {

                return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).
                    append("cubeName", cubeName).
                    
                    append("dimensionSetClass", dimensionSetClass.getName()).
                    append("dimensionSet", dimensionSet.toString()).
                    append("dimensionSetEnums", dimensionSetEnums).
                    append("dimensionSetMethods", dimensionSetMethods).

                    append("measureSetClass", measureSetClass.getName()).
                    append("measureSet", measureSet.toString()).                    
                    append("measureSetEnums", measureSetEnums).
                    append("measureSetMethods", measureSetMethods).
                    toString();
        }
        
        
		public CubeRecord(final String cubeName) {
        	this.cubeName = cubeName; 
        }
        
        
        /**
         * Resolves the dimension side fully before the measure side, so a measure failure leaves
         * the dimension fields set; exceptions from Class.forName, getMethod and invoke propagate
         * unchanged.
         */
        public void init() throws Exception {
        	
        	dimensionSetClass = Class.forName(packageName + this.cubeName + "Dimension");
        	
        	if(!dimensionSetClass.isEnum()) {
        		String msg = dimensionSetClass + " is not an enum";
        		Logger.log(LogLevel.ERROR, msg);
        		throw new IllegalArgumentException(msg);
        	}
        	
        	// The factory is a static no-argument method, so it is invoked with a null receiver;
        	// getMethod sees public methods only.
        	Method method = dimensionSetClass.getMethod("newDimensionSet", new Class[]{});
        	dimensionSet = (DimensionSet)method.invoke(null);
	    	dimensionSetEnums = dimensionSetClass.getEnumConstants();
	    	dimensionSetMethods = getSetterMethods(dimensionSetClass, true);
	    	
	    	// Runs after the setter lookup, so an enum with no matching setter reports that error
	    	// first.
	    	checkMandatoryEnums(dimensionSetEnums, cubeName);
	    	
	    	measureSetClass = Class.forName(packageName + this.cubeName + "Measure");
	    	
	    	if(!measureSetClass.isEnum()) {
        		String msg = measureSetClass + " is not an enum";
        		Logger.log(LogLevel.ERROR, msg);
        		throw new IllegalArgumentException(msg);
        	}
	    	
        	method = measureSetClass.getMethod("newMeasureSet", new Class[]{});
        	measureSet = (MeasureSet)method.invoke(null);
	    	measureSetEnums = measureSetClass.getEnumConstants();
	    	measureSetMethods = getSetterMethods(measureSetClass, false);

	    	// Only the number of measure constants is checked, not their names.
	    	if (measureSetEnums.length != 4) {
	    		String msg = "Count of enums in measure set is not equal to 4 for cube: " + cubeName;
        		Logger.log(LogLevel.ERROR, msg);
        		throw new IllegalArgumentException(msg);
	    	}
        }
	    
        /**
         * Compares each constant's toString, so names must match exactly; extra constants are
         * ignored, and a null array leaves all three flags false and fails.
         */
        protected void checkMandatoryEnums(Object[] dimensionSetEnums, String cubeName) {

            boolean gatewayId = false;
            boolean metricId = false;
            boolean schemaId = false;

            if (null != dimensionSetEnums) {
                for (Object en : dimensionSetEnums) {
                    if (en.toString().equals("METRIC_ID")) {
                        metricId = true;
                    }
                    else if (en.toString().equals("GATEWAY_ID")) {
                        gatewayId = true;
                    }
                    else if (en.toString().equals("SCHEMA_ID")) {
                        schemaId = true;
                    }
                }
            }
            if(!metricId || !gatewayId || !schemaId) {
                String msg = "GATEWAY_ID/METRIC_ID/SCHEMA_ID not found in the dimension set of cube: " + cubeName;
                Logger.log(LogLevel.ERROR, msg);
                throw new IllegalArgumentException(msg);
            }	    			
        	
        }
        
        /**
         * Looks up each candidate setter on its own by exact signature, the set type plus a boxed
         * value type or ArrayList, stores each one found under a fixed DataType key and skips any
         * that are absent; a setter taking primitive long or double would not be found.
         */
        @SuppressWarnings("unchecked")
		protected static Map<BulkStatField.DataType, Method> getSetterMethods(final Class clazz, final boolean isDimensionClass) {
        	
        	Map<BulkStatField.DataType, Method> methods = new HashMap<BulkStatField.DataType, Method>();
	
        	// Reused for every lookup; only a successful lookup reaches the map.
        	Method method = null;
	    	
	    	if(isDimensionClass) {
	    		
        		try {
        			method = clazz.getMethod("setLong", new Class[] {DimensionSet.class, Long.class});
        			methods.put(BulkStatField.DataType.DOUBLE, method);
        		} catch(Exception e) {
        			//DO NOTHING;
        		}
	    		
	    		try {
					method = clazz.getMethod("setString", new Class[] {DimensionSet.class, String.class});
	    			methods.put(BulkStatField.DataType.STRING, method);
				} catch(Exception e) {
					//DO NOTHING;
				}
	    	} else {
	    		
	    		try {
	    			method = clazz.getMethod("setLong", new Class[] {MeasureSet.class, Long.class});
	    			methods.put(BulkStatField.DataType.LONG, method);
	    		} catch(Exception e) {
	    			//DO NOTHING;
	    		}
	    		
	    		try {
	    			method = clazz.getMethod("setDouble", new Class[] {MeasureSet.class, Double.class});
	    			methods.put(BulkStatField.DataType.DOUBLE, method);
	    		} catch(Exception e) {
	    			//DO NOTHING;
	    		}
	    		
	    		try {
	    			method = clazz.getMethod("setListDouble", new Class[] {MeasureSet.class, ArrayList.class});
	    			methods.put(BulkStatField.DataType.LIST_DOUBLE, method);
	    		} catch(Exception e) {
	    			//DO NOTHING;
	    		}
	    		
	    		try {
	    			method = clazz.getMethod("setString", new Class[] {MeasureSet.class, String.class});
	    			methods.put(BulkStatField.DataType.LIST_STRING, method);
	    		} catch(Exception e) {
	    			//DO NOTHING;
	    		}
	    	}
	    	
	    	// Fails only when no candidate exists: a measure enum with just setDouble still passes
	    	// with one entry.
	    	if(methods.size() == 0) {
	    		String msg = "Found no setter methods for class: " + clazz.getName();
        		Logger.log(LogLevel.ERROR, msg);
        		throw new IllegalArgumentException(msg);
	    	}
	    	
	    	return methods;
	   }
        
		public String getCubeName() {
			return cubeName;
		}
		
		public Class getDimensionSetClass() {
			return dimensionSetClass;
		}
		
		public DimensionSet getDimensionSet() {
			return dimensionSet;
		}
		
		public Object[] getDimensionSetEnums() {
			return dimensionSetEnums;
		}
		
		public Map<BulkStatField.DataType, Method> getDimensionSetMethods() {
			return dimensionSetMethods;
		}
		
		public Class getMeasureSetClass() {
			return measureSetClass;
		}
		
		public MeasureSet getMeasureSet() {
			return measureSet;
		}
		
		public Object[] getMeasureSetEnums() {
			return measureSetEnums;
		}
		
		public Map<BulkStatField.DataType, Method> getMeasureSetMethods() {
			return measureSetMethods;
		}
	}
}
