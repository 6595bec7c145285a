/*
 * Pre-aggregates map output for four AS-path cubes by summing one byte-count measure per key, and
 * passes every other cube to the base Combiner. setup applies the log level and loads the
 * cube-name class from the configuration. reduce checks the key's cube id against CubeMap before
 * choosing a branch. Each of the four cubes has one MeasureSet field that is overwritten and
 * written again on every call for that cube.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFASPathMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.hadoop.conf.Configuration;

public class TopASPathCombiner extends Combiner {

	static Logger Logger = new Logger( TopASPathCombiner.class );

	/**
	 * Only DOB_TTS_B is set in these reused sets, so each output carries the summed count plus
	 * whatever else newMeasureSet put there.
	 */
	private MeasureSet sortIngressASPathMeas = CPTInASPathMeasure.newMeasureSet();
	private MeasureSet sortEgressASPathMeas = CPTEgASPathMeasure.newMeasureSet();
	private MeasureSet sortIngressIFASPathMeas = CPTInIFASPathMeasure.newMeasureSet();
	private MeasureSet sortEgressIFASPathMeas = CPTEgIFASPathMeasure.newMeasureSet();

	@Override
	public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {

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
			// Class.forName loads and initialises the named class. A missing property or an
			// unloadable class aborts setup with IllegalArgumentException.
			Class.forName(cubeNameClass);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Failed to load CubeName class.");
		}
	}

	@Override
	public void reduce(  DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {

		int cubeId = key.getCubeId();

		// Keys whose cube id is not registered in CubeMap are rejected, with the map size in the
		// message.
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		
		if(cubeId == CubeName.CPTInASPath.getId()) {
			// Values of 100 and 250 bytes give one output of 350; the long sum wraps silently on
			// overflow.
			long tts_b = 0;
			for( MeasureSet mSet : values){
				tts_b += CPTInASPathMeasure.DOB_TTS_B.getLong(mSet);
			}
			CPTInASPathMeasure.DOB_TTS_B.setLong(sortIngressASPathMeas, tts_b); 
			context.write(key, sortIngressASPathMeas);
		} else if(cubeId == CubeName.CPTEgASPath.getId()) {
			long tts_b = 0;
			for( MeasureSet mSet : values){
				tts_b += CPTEgASPathMeasure.DOB_TTS_B.getLong(mSet);
			}
			CPTEgASPathMeasure.DOB_TTS_B.setLong(sortEgressASPathMeas, tts_b); 
			context.write(key, sortEgressASPathMeas);
		} else if(cubeId == CubeName.CPTInIFASPath.getId()) {
			long tts_b = 0;
			for( MeasureSet mSet : values){
				tts_b += CPTInIFASPathMeasure.DOB_TTS_B.getLong(mSet);
			}
			CPTInIFASPathMeasure.DOB_TTS_B.setLong(sortIngressIFASPathMeas, tts_b); 
			context.write(key, sortIngressIFASPathMeas);
		}else if(cubeId == CubeName.CPTEgIFASPath.getId()) {
			long tts_b = 0;
			for( MeasureSet mSet : values){
				tts_b += CPTEgIFASPathMeasure.DOB_TTS_B.getLong(mSet);
			}
			CPTEgIFASPathMeasure.DOB_TTS_B.setLong(sortEgressIFASPathMeas, tts_b); 
			context.write(key, sortEgressIFASPathMeas);
		}else {
			// Cubes other than the four AS-path ones get the base Combiner's handling.
			super.reduce( key, values, context );
		}
	}

	// adds b2 into b1 element-wise as longs
	private ByteBuffer unionBB( ByteBuffer b1, ByteBuffer b2 ){
		// Absolute getLong/putLong leave both buffers' positions unchanged. The element count is
		// capacity/8, so with capacity 20 two longs are summed and the last four bytes are
		// untouched. b2 must hold at least that many bytes, or getLong throws
		// IndexOutOfBoundsException.
		int capacity = b1.capacity();
		int no_elem = capacity/8;
		for( int i = 0; i < no_elem; ++i ){
			b1.putLong( i*8, b1.getLong( i*8 ) + b2.getLong( i*8 ) );
		}
		return b1;
	}
}
