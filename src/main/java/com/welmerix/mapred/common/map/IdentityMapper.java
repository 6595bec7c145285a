/*
 * Passes each input pair through unchanged when CubeMap knows its key's cube id. Unknown ids are
 * collected, without duplicates, into one static string that cleanup logs.
 */
package com.welmerix.mapred.common.map;

import com.welmerix.logging.LogLevel;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class IdentityMapper extends Mapper {
	
	protected static String  cubeIdNotPresent = "";
	
	/**
	 * Overrides the base cleanup without calling it, so no annotation stats are collected and no
	 * finish log is written for this mapper.
	 */
	@Override
	public void cleanup(Context context)
	{
		logger.log(LogLevel.NOTICE, "Input Cube ids not present in the CUBE.JSON : " + cubeIdNotPresent);
		
	}
	
	@Override
	public void map(Object key, Object value, Context context)
			throws IOException, InterruptedException {
		
		DimensionSet k = (DimensionSet)key;
		MeasureSet m = (MeasureSet)value;
		int cubeId = k.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		if (cube != null) {
			context.write((DimensionSet) key, (MeasureSet) value);
		}
		else
		{
			addCubeIDIntoString(cubeId);
		}
	}

	protected void addCubeIDIntoString(int cubeId) {
		// Brackets make the contains check exact: [1] does not match inside [12], and ids 7, 12, 7
		// yield "[7] ,[12]".
		String id = "[" + String.valueOf(cubeId) + "]";
		if(StringUtils.equals(cubeIdNotPresent, ""))
		{
			cubeIdNotPresent += id;
		}
		else if(!StringUtils.contains(cubeIdNotPresent, id))
		{
			 cubeIdNotPresent = cubeIdNotPresent + " ," + id;
		}
	}
}
