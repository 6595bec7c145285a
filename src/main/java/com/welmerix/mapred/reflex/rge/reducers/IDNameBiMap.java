/*
 * Reads a bidirectional name-to-ID map from a fixed file on the Hadoop FileSystem and answers
 * ID-to-name lookups. The map is filled only by the constructor, which runs on the first
 * newInstance call, so newInstance must come before getName. PePeCosReducer.setup makes that call.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.common.annotation.FileParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.collections.BidiMap;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class IDNameBiMap {
	private static IDNameBiMap INSTANCE = null;

	private static BidiMap map1 = null;

	
	/**
	 * The first call's Configuration decides which FileSystem is read, and later calls return the
	 * same instance and ignore conf.
	 */
	public static IDNameBiMap newInstance(Configuration conf) throws IOException {
		if (INSTANCE == null) {
			INSTANCE = new IDNameBiMap(conf);
		}
		return INSTANCE;
	}

	private IDNameBiMap(Configuration conf) throws IOException {
		FileSystem hdfs = FileSystem.get(conf);
		URI routeridFile = null;
		try {
			routeridFile = new URI("/data/_NetreflexMplscubes/RouterNameToID/routertoidmap");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		Path routerid = new Path(routeridFile);
		BufferedReader routeridfile = new BufferedReader(new InputStreamReader(hdfs.open(routerid)));
		map1 = FileParser.parseNameIDBidi(routeridfile);
	}

	/**
	 * Looks up the key whose value equals the boxed id, so names are keys and IDs are values. An
	 * id with no entry makes getKey return null, and toString then throws NullPointerException.
	 */
	public String getName(int id) {
		return map1.getKey(id).toString();
	}

}
