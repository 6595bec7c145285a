/*
 * Merges all measure sets for one dimension key through the cube registered for that key's cube
 * id. It then writes the merged set only when the set's COUNT measure is exactly 3.
 */
package com.welmerix.mapred.atlas.job.ConsistentTopSubscriber;

import com.welmerix.mapred.atlas.cube.TOP_SUBCR_FLOWS_BYTESMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.function.Accumulator;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {
	

    @Override
    public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException,InterruptedException {
              
                Configuration config = context.getConfiguration();
                Iterator<MeasureSet> valIter = values.iterator();
                // The first value seeds the accumulator and is not passed to reducerExecute; the
                // loop below folds in only the remaining values.
                Accumulator accum = Accumulator.getInstance(valIter.next());
                int cubeId = key.getCubeId();
            
                // A cube id missing from CubeMap stops the task with an exception that names the
                // id, the map size and the key.
                CubeBase cube = CubeMap.get(cubeId);
 
                if(cube == null) 
                    throw new IllegalArgumentException("cubeId:"+cubeId+" , cubeMap : " +CubeMap.size()+" (key: "+key.toString()+")");
            
                // preReducerExecute runs once on the seeded accumulator, before any other value is
                // merged.
                cube.preReducerExecute(config, accum);
                while (valIter.hasNext()) {
                    MeasureSet vc = valIter.next();
                    cube.reducerExecute(config, accum, vc);
                }

                // Any other total, smaller or larger than 3, writes nothing for this key.
                if(TOP_SUBCR_FLOWS_BYTESMeasure.COUNT.getLong(accum.m) == 3) {
                	context.write(key,accum.m);
                }
    }
}
