/*
 * Builds and submits the rollup job. Paths from the JSON job config are added to the distributed
 * cache, and the NonRollupCubes and RollUpInfo entries are flattened into indexed configuration
 * keys of the form rollupInfo.N.<field>. The static helpers read those keys back with regex
 * lookups. They use the index N to pair each rollup Dimension with its limit list, its rollup
 * string or its cube set, so writer and readers must agree on the key names.
 */
package com.welmerix.mapred.atlas.job.rollup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.util.ToolRunner;

public class Main extends com.welmerix.mapred.common.job.Main{
	
    public static void main(String[] args) throws Exception {
      // ToolRunner applies generic Hadoop options to the Configuration before calling run, and the
      // process exits with the job's result code.
      int res = ToolRunner.run(new Configuration(), new Main(), args);
      System.exit(res);
    }
	
	@Override
	public int run(String[] args) throws Exception {
		
		Configuration conf = getConf();
		Job job = new Job(conf);
		
		setConfig(args, job);
		
		// jobConf is read only after setConfig(args, job) has been called.
		JsonObject json = jobConf;
		
		//getting ReservedName BI
		
		DistributedCache.addCacheFile(new URI(json.get("ReservedNamesIB").getAsString()), job.getConfiguration());

		//getting time series list
		JsonArray jarray = (JsonArray) json.get("IBList");
	    
		// Each IBList entry must be a valid URI string, otherwise new URI throws and the job is
		// not submitted.
		for(JsonElement e : jarray) {
	    	DistributedCache.addCacheFile(new URI(e.getAsString()), job.getConfiguration()); 
	    }
		
		//reading non-rollup cubes
		
		int counter = 0;
		
		// Each non-rollup cube name is stored under its own index; the index restarts at 0 for
		// RollUpInfo, but the key suffixes keep the two sets apart.
		jarray = (JsonArray) json.get("NonRollupCubes");
	    
		for(JsonElement e : jarray) {
	    	job.getConfiguration().set("rollupInfo." + counter++  + ".NonRollupCubes", e.getAsString());
	    }
	    
		
		//reading list of rollup dimension specific informations. 
	    jarray = (JsonArray) json.get("RollUpInfo");
	    
	    counter = 0;

	    // The index N is shared by every key written for one RollUpInfo entry, which is how the
	    // helpers reunite them.
	    for(JsonElement e : jarray) {
	    	
	    	JsonObject rollupInfo = (JsonObject) e;
	    	
	    	//sets rollup dimensions for the given index
	    	job.getConfiguration().set("rollupInfo." + counter + ".Dimension", rollupInfo.get("Dimension").getAsString());
	    	
	    	//sets rollupBasedonString Map for the given index
	    	String RollupBasedonString = null;
	    	if (rollupInfo.has("RollupBasedonString"))
	    		RollupBasedonString = rollupInfo.get("RollupBasedonString").getAsString();
	    		
	    	if (RollupBasedonString != null && !RollupBasedonString.equals("")) {
	    		// The value must contain '[': "abc[C1,C2]" stores "abc" as RollupBasedonString and
	    		// "C1,C2" as RollupBasedonStringCubes, while a value without '[' throws on index
	    		// [1].
	    		job.getConfiguration().set("rollupInfo." + counter + ".RollupBasedonString", RollupBasedonString.split("\\[")[0]);
	    		String RollupBasedonStringCubes = RollupBasedonString.split("\\[")[1].split("]")[0];
	    		if (RollupBasedonStringCubes != null) {
	    			job.getConfiguration().set("rollupInfo." + counter + ".RollupBasedonStringCubes", RollupBasedonStringCubes);
	    		}
	    	}
	    	
	    	//sets limitList Map for the given index
	    	JsonArray limitingDimensionsList = (JsonArray) rollupInfo.get("LimitList");
	    	
	    	// Entries without a LimitList still advance the counter so later entries keep their
	    	// own index.
	    	if (limitingDimensionsList == null)
	    		{
	    			counter++;
	    			continue;
	    		}
	    	
	    	String prefix = "";
	    	StringBuilder limitingDimensions = new StringBuilder();

	    	// Joins the names with commas: ["A","B"] gives "A,B", and an empty array gives "".
	    	for(JsonElement elem : limitingDimensionsList) {
	    		limitingDimensions.append(prefix);
	    		prefix = ",";
	    		limitingDimensions.append(elem.getAsString());
	    	}
	    	
	    	job.getConfiguration().set("rollupInfo." + counter + ".LimitList", limitingDimensions.toString());
	    	System.out.println("rollupInfo." + counter + ".LimitList" + " : " + limitingDimensions.toString());
	    	counter++;
	    }
	    
	    // The returned maps are not used here; each call prints its parsed map to stdout as a
	    // check of the configuration.
	    getLimitingDimensionsMap(job.getConfiguration());
	    getRollupBasedonStringMap(job.getConfiguration());
	    getRollupBasedonStringCubes(job.getConfiguration());
	    
	    //this flag is used to write mapper's output through direct ByteBuffer.  
	    job.getConfiguration().set("concurrent.bytebuffer.output", "true");

		return run(job);
	}
	
	/**
	 * Maps each rollup dimension name to the set of cube names from its RollupBasedonStringCubes
	 * value, splitting on commas so "C1,C2,C1" becomes {C1, C2}. Dimensions without that key are
	 * left out, insertion order follows iteration of the map returned by getValByRegex, and a
	 * repeated dimension name keeps the last entry.
	 */
	public static LinkedHashMap<String, HashSet<String>> getRollupBasedonStringCubes(
			Configuration conf) {
		Map<String, String> rollupDimensions = conf
				.getValByRegex("rollupInfo.\\d+.Dimension");
		LinkedHashMap<String, HashSet<String>> RollupBasedonStringDimensionCubeMap = new LinkedHashMap<String, HashSet<String>>();
		Map<String, String> RollupBasedStringCubes = conf
				.getValByRegex("rollupInfo.\\d+.RollupBasedonStringCubes");
		if (RollupBasedStringCubes == null)
			return null;

		Map<String, HashSet<String>> RollupBasedStringCubes1 = new LinkedHashMap<String, HashSet<String>>();
		for (String s : RollupBasedStringCubes.keySet()) {
			RollupBasedStringCubes1.put(s, new HashSet<String>(Arrays
					.asList(RollupBasedStringCubes.get(s).split(","))));
		}

		for (String s : rollupDimensions.keySet()) {
			// The key's second dot-separated part is the index: "rollupInfo.3.Dimension" yields
			// "rollupInfo.3.RollupBasedonStringCubes".
			String limitListKey = "rollupInfo." + s.split("\\.")[1]
					+ ".RollupBasedonStringCubes";
			if (!RollupBasedStringCubes.containsKey(limitListKey))
				continue;
			RollupBasedonStringDimensionCubeMap.put(rollupDimensions.get(s),
					RollupBasedStringCubes1.get(limitListKey));
		}

		System.out.println("RollupBasedonStringDimensionCubeMap: "
				+ RollupBasedonStringDimensionCubeMap);
		return RollupBasedonStringDimensionCubeMap;
	}

	/**
	 * Collects every configured non-rollup cube name into a set, so duplicate names collapse to
	 * one; run does not call it.
	 */
	public static Set<String> getNonRollupCubes(Configuration conf) {
		// gets set of non rollup cubes
		Map<String, String> NonrollupCubes = conf
				.getValByRegex("rollupInfo.\\d+.NonRollupCubes");
		Set<String> NonRollupCubesSet = new HashSet<String>();
		for (String s : NonrollupCubes.keySet()) {
			NonRollupCubesSet.add(NonrollupCubes.get(s));
		}
		System.out.println("NonRollupCubes : " + NonRollupCubesSet);
		return NonRollupCubesSet;
	}

	/**
	 * Maps each rollup dimension to the text before '[' in its RollupBasedonString. Lookups use
	 * the exact indexed key, so other keys the regex also matches are ignored, and dimensions
	 * without a rollup string are left out.
	 */
	public static LinkedHashMap<String, String> getRollupBasedonStringMap(
			Configuration conf) {
		Map<String, String> rollupDimensions = conf
				.getValByRegex("rollupInfo.\\d+.Dimension");
		LinkedHashMap<String, String> RollupBasedonStringDimensionMap = new LinkedHashMap<String, String>();
		Map<String, String> RollupBasedStrings = conf
				.getValByRegex("rollupInfo.\\d+.RollupBasedonString");
		if (RollupBasedStrings == null)
			return null;

		for (String s : rollupDimensions.keySet()) {
			String limitListKey = "rollupInfo." + s.split("\\.")[1]
					+ ".RollupBasedonString";
			if (!RollupBasedStrings.containsKey(limitListKey))
				continue;
			RollupBasedonStringDimensionMap.put(rollupDimensions.get(s),
					RollupBasedStrings.get(limitListKey));
		}

		System.out.println("RollupBasedonStringDimensionMap: "
				+ RollupBasedonStringDimensionMap);
		return RollupBasedonStringDimensionMap;
	}

	/**
	 * Maps each rollup dimension to its comma-separated LimitList as a list. Unlike the other two
	 * helpers, it gives every dimension an entry, using an empty list when no limit list is set.
	 */
	public static LinkedHashMap<String, ArrayList<String>> getLimitingDimensionsMap(
			Configuration conf) {
		
		Map<String, String> rollupDimensions = conf.getValByRegex("rollupInfo.\\d+.Dimension");
		LinkedHashMap<String, ArrayList<String>> limitingDimensions = new LinkedHashMap<String,ArrayList<String>>();
		
		Map<String, String> limitListDimensions = conf.getValByRegex("rollupInfo.\\d+.LimitList");
		if (limitListDimensions == null)
			limitListDimensions = new HashMap<String, String>();
		
		
		for (String s : rollupDimensions.keySet()) {

			String limitListKey = "rollupInfo." + s.split("\\.")[1]
					+ ".LimitList";
			String limitListString = "";
			if (limitListDimensions.containsKey(limitListKey))
				limitListString = limitListDimensions.get(limitListKey);

			// The empty case is handled separately because "".split(",") returns [""], which would
			// add one empty dimension name instead of an empty list.
			if (limitListString.length() == 0) {
				limitingDimensions.put(rollupDimensions.get(s),
						new ArrayList<String>());
				continue;
			}
			limitingDimensions.put(rollupDimensions.get(s),
					new ArrayList<String>(Arrays.asList(limitListString
							.split(","))));
		}
		System.out.println("limits: " + limitingDimensions);
		return limitingDimensions;
	}
	
}
