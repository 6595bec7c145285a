/*
 * Replaces a record's value in each configured rollup dimension with that dimension's rollup id
 * when the value is not among the top values recorded for the record's combination of
 * limiting-dimension values. Setup runs first and builds all the state that map reads: rollup ids
 * come from the first distributed-cache file (JSON), per-cube dimension indexes come from the
 * generated cube and dimension enums, and top-value sets come from the remaining cached sequence
 * files. The map step only reads these maps, rewrites the key in place and then writes the record.
 */
package com.welmerix.mapred.atlas.job.rollup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;

/**
 * Rolls up dimension values that are not among the top values for their limiting dimensions.
 */
public class Mapper extends com.welmerix.mapred.common.map.Mapper {
	static Logger Logger = new Logger(Mapper.class);
	private LinkedHashMap<String, ArrayList<String>> limitingDimensions; // Rollup Dimension, list of Limiting Dimensions
	private LinkedHashMap<String, String> rollupBasedonStringDimensionsMap; // Dimension, rollup string
	private LinkedHashMap<String, HashSet<String>> rollupBasedonStringCubeMap; // Dimension, list of CubeName
	private HashSet<String> nonRollupCubes;

	/**
	 * Keyed by dimension name joined with its rollup string; the inner map goes from limit string
	 * to the set of top values. The entries of cubeTopValuesMap point at these same inner maps, so
	 * cubes with the same key share one set.
	 */
	private HashMap<String, HashMap<String, HashSet<Object>>> topValuesMap = new HashMap<String, HashMap<String, HashSet<Object>>>(); // selectedDimension and LimitString
	/**
	 * Maps a dimension name to its rollup id from the JSON, widened from int to long.
	 */
	private HashMap<String, Long> rollupValueMap = new HashMap<String, Long>();

	private HashMap<Integer, HashMap<Integer, EnumMap<DataType, Integer>>> rollupDimensionIndexMap = new HashMap<Integer, HashMap<Integer, EnumMap<DataType, Integer>>>(); // CubeId <RollupDimIndex, CubeBase Indexing>
	/**
	 * The key is the cube id and the dimension index joined by "-", so cube 7, index 3 gives
	 * "7-3". Each list element holds one entry, and the elements follow the configured order of
	 * the limiting dimensions.
	 */
	private HashMap<String, ArrayList<HashMap<Integer, EnumMap<DataType, Integer>>>> limitListDimensionIndexMap = new HashMap<String, ArrayList<HashMap<Integer, EnumMap<DataType, Integer>>>>(); // CubeId-RollupDimIndex, [LimitDimIndex, Indexing]
	private HashMap<Integer, HashMap<Integer, Long>> cubeRollupValueMap = new HashMap<Integer, HashMap<Integer, Long>>(); // CubeId <RollupDimIndex, RollupValue>
	private HashMap<Integer, HashMap<Integer, HashMap<String, HashSet<Object>>>> cubeTopValuesMap = new HashMap<Integer, HashMap<Integer, HashMap<String, HashSet<Object>>>>(); // CubeId <RollupDimIndex, <LimitString, SelectedDimValue>>

	/**
	 * Setup rollup value(s) for a dimension.
	 * @param fs Local File system.
	 * @param reservedNamesIB Path to Reserved Names IB.
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	public void setupRollupValues(FileSystem fs, Path reservedNamesIB) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fs.open(reservedNamesIB)));
		// Expects a JSON array of objects, each with a "Dimension" string and a
		// "ReservedNames.rollup.id" integer; a missing field throws, and setup turns that into an
		// IllegalArgumentException.
		JsonArray jarray = (JsonArray)new JsonParser().parse(reader);
		for(JsonElement e: jarray) {
			JsonObject obj = (JsonObject) e;
			String dimension = obj.get("Dimension").getAsString();
		    JsonObject reservedNames = (JsonObject) obj.get("ReservedNames");
	
		    JsonObject rollupInfo = (JsonObject) reservedNames.get("rollup");
		    int rollupValue = rollupInfo.get("id").getAsInt();
		    
		    // A later entry for the same dimension overwrites an earlier one.
		    rollupValueMap.put(dimension, (long)rollupValue);
		}
	}

	/**
	 * Get appropriate rollup string for a Rollup Dimension.
	 * @param CubeName Name of the cube.
	 * @param RollupDimension Dimension to be rolled up.
	 * @return Appropriate limiting string.
	 */
	private String RollupBasedonString(String CubeName,	String RollupDimension) {

		// The dimension's configured string is returned when the cube name contains it or when the
		// cube is listed for that dimension. Otherwise the result is empty, so the top values are
		// kept under the plain dimension name.
		if (rollupBasedonStringDimensionsMap != null && rollupBasedonStringDimensionsMap.containsKey(RollupDimension)) {
			if (CubeName.contains(rollupBasedonStringDimensionsMap.get(RollupDimension)))
				return rollupBasedonStringDimensionsMap.get(RollupDimension);
			else if (rollupBasedonStringCubeMap != null && rollupBasedonStringCubeMap.containsKey(RollupDimension) && rollupBasedonStringCubeMap.get(RollupDimension).contains(CubeName))
				return rollupBasedonStringDimensionsMap.get(RollupDimension);
			else
				return "";
		}
		else
			return "";
	}
	
	/**
	 * Create the limit string for a CubeBase using the given rollup dimension.
	 * @param dim CubeBase with dimension values.
	 * @param RollupDimensionIndex Rollup dimension index.
	 * @return Limit string for chosen rollup dimension in the CubeBase.
	 */
	private String getTopValueLookupKey(DimensionSet dim, int RollupDimensionIndex) {
		String separator = "";
		StringBuilder limitStringBuilder = new StringBuilder();
		// Precondition: setup registered this cube-and-index key; an unknown key yields null and
		// the loop throws.
		for (HashMap<Integer, EnumMap<DataType, Integer>>HashMap : limitListDimensionIndexMap.get(dim.getCubeId() + "-" + RollupDimensionIndex)) {
			for (Integer limit_dim_index : HashMap.keySet()) {
				// The empty separator on the first pass avoids a leading comma, so limit values 12
				// and 40 give "12,40".
				limitStringBuilder.append(separator);
				limitStringBuilder.append(dim.lLong.get(HashMap.get(limit_dim_index).get(DataType.ListLong)));
				separator = ",";
			}
		}
		return limitStringBuilder.toString();
	}

	/**
	 * Populate the topValuesMap from the cached cubes.
	 * @param cubeId Cube Id.
	 * @param dimensionId Dimension Id.
	 * @param d Rollup Dimension name.
	 * @param key Dimensions.
	 * @param RollupString String to be used for rolling up.
	 */
	private void readTopValues(int cubeId, int dimensionId, String d, DimensionSet key, String RollupString)
	{
		String limit = getTopValueLookupKey(key, dimensionId);
		// A limit combination seen for the first time gets a new empty set.
		if 	(!topValuesMap.get(d + RollupString).containsKey(limit)) {
			topValuesMap.get(d + RollupString).put(limit, new HashSet<Object>());
		}
		// Adds the record's long value of the rollup dimension, found through the cube's key
		// definition, to the set for its limit combination.
		topValuesMap.get(d + RollupString).get(limit).add(key.lLong.get(rollupDimensionIndexMap.get(cubeId).get(dimensionId).get(DataType.ListLong)));
	}

	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		super.setup(context);
		Configuration conf = context.getConfiguration();

		try {
			// Checked failures are wrapped so the task fails during setup rather than while
			// mapping.
			setup(conf);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Configure the Mapper for processing.
	 * @param conf Hadoop Configuration.
	 * @throws IOException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setup(Configuration conf) throws IOException {

		limitingDimensions = Main.getLimitingDimensionsMap(conf);

		rollupBasedonStringDimensionsMap = Main.getRollupBasedonStringMap(conf);
		rollupBasedonStringCubeMap = Main.getRollupBasedonStringCubes(conf);

		nonRollupCubes = (HashSet) Main.getNonRollupCubes(conf);
		
		FileSystem fs = FileSystem.getLocal(conf);
		// The order of the cached files matters: index 0 must be the reserved-names JSON and every
		// later file is a sequence file of cube records.
		Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
		
		@SuppressWarnings("rawtypes")
		Class cubeNameClass;
		try {
			setupRollupValues(fs, localCachedFiles[0]);
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to load ReservedNames IB" );
		}
		try {
			// Enum constant order gives the ordinal that CubeIdOrdinalMap converts to a cube id.
			cubeNameClass = Class.forName("com.welmerix.mapred.atlas.cube.CubeName");
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to load CubeName class in Mapper setup");
		}
		int cube_count = 0;
		for (Object cubeName : cubeNameClass.getEnumConstants()) {
			// cube_count is incremented in both branches, so it always equals the enum ordinal.
			if (nonRollupCubes.contains(cubeName.toString()))	// Ignore non rollup cubes
				cube_count++;
			else
			{
				@SuppressWarnings("rawtypes")
				Class dimensionClass = null;
				// get dimension ordering for the current cube
				try {
					// The dimension enum is found by appending "Dimension" to the cube name; its
					// constant order defines the dimension index.
					dimensionClass = Class.forName("com.welmerix.mapred.atlas.cube." + cubeName.toString() + "Dimension");
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException("Failed to load Dimension Class for : " + cubeName.toString());
				}
				ArrayList<String> dimensionList = new ArrayList<String>();
				for (Object o : dimensionClass.getEnumConstants())
					dimensionList.add(o.toString());
				Set<String> dimensionSet = new LinkedHashSet<String>(dimensionList);

				// if the limiting can be applied for the current dimension in the cube
				for (String rollupDimension : limitingDimensions.keySet()) {

					// A rollup dimension applies to a cube only if the cube has it and every one
					// of its limiting dimensions.
					if (dimensionSet.contains(rollupDimension)) {	// dimension is present in the cube

						boolean selected = true;
						for (String limitDimension : limitingDimensions.get(rollupDimension)) {
							if (!dimensionSet.contains(limitDimension)) { // if limitingDimension isnot present in dimension for the current cube
								selected = false;
								break;
							}
						}
						if (selected) {
							
							int dimension_count = dimensionList.indexOf(rollupDimension);
							int cubeId = CubeIdOrdinalMap.getIdByOrdinal(cube_count);
							
							// The three per-cube maps are created together, so map can assume that
							// a cube present in rollupDimensionIndexMap is present in the other
							// two.
							if (!rollupDimensionIndexMap.containsKey(cubeId)) {
								rollupDimensionIndexMap.put(cubeId, new HashMap<Integer, EnumMap<DataType, Integer>>(1));
								cubeTopValuesMap.put(cubeId, new HashMap<Integer, HashMap<String, HashSet<Object>>>());
								cubeRollupValueMap.put(cubeId, new HashMap<Integer, Long>(1));
							}
							
							String RollupString = RollupBasedonString(cubeName.toString(), rollupDimension);
							
							// Reuses an existing set when another cube has the same dimension and
							// rollup string.
							if (!topValuesMap.containsKey(rollupDimension + RollupString)) {
								topValuesMap.put(rollupDimension + RollupString, new HashMap<String, HashSet<Object>>());
							}
							
							if (!limitListDimensionIndexMap.containsKey(cubeId + "-" + dimension_count)) {
								limitListDimensionIndexMap.put(cubeId + "-" + dimension_count, new ArrayList<HashMap<Integer, EnumMap<DataType, Integer>>>());
							}
							CubeBase cubeBase = CubeMap.get(CubeIdOrdinalMap.getIdByOrdinal(cube_count));
							// The key definition gives, for each data type, the position of this
							// dimension inside the record's typed lists.
							rollupDimensionIndexMap.get(cubeId).put(dimension_count, cubeBase.keyDefinition.get(dimension_count));
							cubeTopValuesMap.get(cubeId).put(dimension_count, topValuesMap.get(rollupDimension + RollupString));
							// Precondition: every rollup dimension needs an id in the JSON;
							// otherwise longValue throws a NullPointerException.
							cubeRollupValueMap.get(cubeId).put(dimension_count, rollupValueMap.get(rollupDimension).longValue());
							// Appends one entry per limiting dimension in configured order, and
							// that order fixes the field order of the limit string.
							for (String limitDimension : limitingDimensions.get(rollupDimension)) {
								int limit_index = dimensionList.indexOf(limitDimension);
								HashMap<Integer, EnumMap<DataType, Integer>> limitIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(1);
								limitIndexMap.put(limit_index, cubeBase.keyDefinition.get(limit_index));
								limitListDimensionIndexMap.get(cubeId + "-" + dimension_count).add(limitIndexMap);
							}
						}
					}
				}
				cube_count++;
			}
		}

		try {
			
			// Starts at 1 to skip the JSON file.
			for(int i = 1; i < localCachedFiles.length; i++) {
				SequenceFile.Reader reader = new SequenceFile.Reader(fs, localCachedFiles[i], conf);
				
				DimensionSet key = (DimensionSet)reader.getKeyClass().newInstance();
				MeasureSet value = (MeasureSet)reader.getValueClass().newInstance();
				// Empty files are skipped. The cube id, name and dimension enum come from the
				// first record and are used for every record in the file.
				if (reader.next(key, value)) {
					
					int cubeId = key.getCubeId();
					int ordinal = CubeIdOrdinalMap.getOrdinalById(cubeId);
					Object cubeName = cubeNameClass.getEnumConstants()[ordinal];

					@SuppressWarnings("rawtypes")
					Class dimensionClass = null;
					// get dimension ordering for the current cube
					try {
						dimensionClass = Class.forName("com.welmerix.mapred.atlas.cube." + cubeName.toString() + "Dimension");
					} catch (ClassNotFoundException e) {
						throw new IllegalArgumentException("Failed to load Dimension Class for : " + cubeName.toString());
					}
					String RollupString = "";
					// A do-while loop is used so the record already read by the check above is
					// processed before the next read.
					do {
						int dimensionId = 0;
						for (Object dimension : dimensionClass.getEnumConstants()) {
							// Reset for each dimension so a string from the previous dimension
							// does not carry over.
							RollupString = "";
							String d = dimension.toString();
							// Only dimensions with a rollup id get a rollup string; the others are
							// looked up under their plain name.
							if (rollupValueMap.containsKey(d)) {
								RollupString = RollupBasedonString(cubeName.toString(), d);
							}
							if (topValuesMap.containsKey(d + RollupString)) {
								
								// Adds the current record to this dimension's top-value sets.
								readTopValues(cubeId, dimensionId, d, key, RollupString);
							}
							// The index advances in enum order, matching the dimension_count used
							// in the first pass.
							dimensionId++;
						}
					} while (reader.next(key, value));
					
					reader.close();
				}
			}
		} catch(Exception e) {
			// Every failure while reading the sequence files, including a reflection failure,
			// becomes this IllegalArgumentException after the stack trace is printed.
			e.printStackTrace();
			throw new IllegalArgumentException("Failed to instantiate class in Mapper setup while loading IBs.");
		}
		// Dumps the built state at NOTICE level for checking the configuration.
		Logger.log(LogLevel.NOTICE, "rollupDimensionIndexMap: ", rollupDimensionIndexMap);
		Logger.log(LogLevel.NOTICE, "limitListDimensionIndexMap: ", limitListDimensionIndexMap);
		Logger.log(LogLevel.NOTICE, "rollupValueMap: ", rollupValueMap);
		Logger.log(LogLevel.NOTICE, "cubeRollupValueMap: ", cubeRollupValueMap);
		Logger.log(LogLevel.NOTICE, "topValuesMap: ", topValuesMap);
		Logger.log(LogLevel.NOTICE, "cubeTopValuesMap: ", cubeTopValuesMap);
		Logger.log(LogLevel.NOTICE, "rollupBasedonStringDimensionsMap: ", rollupBasedonStringDimensionsMap);
		Logger.log(LogLevel.NOTICE, "rollupBasedonStringCubeMap: ", rollupBasedonStringCubeMap);
		Logger.log(LogLevel.NOTICE, "nonRollupCubes: ", nonRollupCubes);
	}

	/**
	 * Reads the CubeBases and applies the limiting.
	 */
	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

		DimensionSet d = (DimensionSet) key;
		MeasureSet m = (MeasureSet) value;

		int cubeId = d.getCubeId();

		// Records of cubes with no configured rollup pass through unchanged.
		if (rollupDimensionIndexMap.containsKey(cubeId)) {
			for (Map.Entry<Integer, EnumMap<DataType, Integer>> entry : rollupDimensionIndexMap.get(cubeId).entrySet()) { // Iterate over all dimensions that need to be rolled up
				int rollup_dim_index = entry.getKey();
				// The position of the rollup dimension's value within the record's long list.
				int rollup_index = entry.getValue().get(DataType.ListLong);
				// Built from the current key after any earlier rewrite in this loop, so a limiting
				// dimension that was already rolled up contributes its rollup id.
				String limitString = getTopValueLookupKey(d, rollup_dim_index);
				// When the cache had no records for this limit combination, the value is kept;
				// only combinations seen in setup are limited.
				if (cubeTopValuesMap.get(cubeId).get(rollup_dim_index).containsKey(limitString)) { // if rollup dimension needs to be set to rollup string
					// For example, if the set for "12,40" is {5, 9}, a value of 7 is replaced with
					// the rollup id while 5 is kept.
					if (!cubeTopValuesMap.get(cubeId).get(rollup_dim_index).get(limitString).contains(d.lLong.get(rollup_index))) {
						
						// Changes the key in place, so the written record carries the rollup id.
						d.lLong.set(rollup_index, cubeRollupValueMap.get(cubeId).get(rollup_dim_index));
					}
				}
			}
		}

		// Every record is written, whether or not it was rewritten.
		context.write(d, m);
		return;
	}

}
