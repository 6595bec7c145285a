/*
 * Reduces cube keys to a list of router/interface pairs with one interface type each, and writes
 * that list as text lines only when the task finishes. setup checks the cube-name class and
 * initialises annotation stats. reduce fills the map from each key's dimensions without reading
 * the values, and cleanup writes every entry and then collects stats. The map is static, so it is
 * shared by every instance in the JVM, and nothing here empties it.
 */
package com.welmerix.mapred.reflex.bizreflex.job.SibGenerate;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationHelper;
import com.welmerix.mapred.common.annotation.AnnotationStage;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.reflex.bizreflex.cube.SibDataDimension;
import com.welmerix.mapred.reflex.common.annotation.RouterType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

public class SibReducer extends Reducer<DimensionSet, MeasureSet, Text, LongWritable> {

	static Logger Logger = new Logger( SibReducer.class );
	
	/**
	 * Appended to every output line after the interface type.
	 */
	static String defaultSibTail = ":b:65535";
	
	// "router,interface" -> interface type
	static HashMap<String, String>  routerIntTypeMap = new HashMap<String, String>() ; 


	@Override
	protected void cleanup(Context context) throws IOException,
			InterruptedException {
		Iterator<String> it = routerIntTypeMap.keySet().iterator();
		while (it.hasNext()){
			String rit = it.next();
			// With a null value, TextOutputFormat writes only the key, so router r1, interface 5
			// and type T produce the line r1,5:T:b:65535.
			context.write( new Text(rit + ":" + routerIntTypeMap.get(rit) + defaultSibTail ) , null);
		}
		AnnotationHelper.collectStats(context);
	}

	public void setup(Context context) {

		Configuration conf = context.getConfiguration();

		final String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) {
			Logger.setDefaultLogLevel(overrideLogLevel);
		}

		String cubeNameClass = conf.get("com.welmerix.mapred.cubename");
		try {
			if (cubeNameClass == null) {
				throw new IllegalArgumentException(
						"Property com.welmerix.mapred.cubename is not set in job's Main method");
			}
			// Class.forName loads and initialises the named class before any reduce call. A
			// missing property or an unloadable class aborts the task with
			// IllegalArgumentException.
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}

		AnnotationHelper.init(context, AnnotationStage.REDUCER);
	}

	public void reduce(  DimensionSet key, Iterable<MeasureSet> values , Context context) throws IOException, InterruptedException {

		int cubeId = key.getCubeId();

		// The cube is looked up only to reject keys whose id is not in CubeMap; nothing else uses
		// it.
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		
		// Unless the new type is pseudo-customer, the first type stored for a pair is kept and
		// later types are ignored.
		String ri = new String(SibDataDimension.Router.getString(key) + "," + SibDataDimension.Interface.getLong(key));
		String type  = new String(SibDataDimension.InterfaceType.getString(key));
		// a pseudo-customer type overrides any type seen earlier
		if (!routerIntTypeMap.containsKey(ri) || 
			(routerIntTypeMap.containsKey(ri)) && (type.equals(RouterType.PsudoCustomer.getValString())))
			routerIntTypeMap.put(ri, type); 
		
	}

}
