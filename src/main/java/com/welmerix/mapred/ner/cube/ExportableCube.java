/*
 * Marks which cubes can be exported: each constant stores a CubeProperty of name, block interval
 * and format in ExportableCubeMap under a CubeName id, so two cubes can share one export name such
 * as NerForecast.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {
	
	//Enum														cube_id				name			block interval			format
	NER_SUBS_COUNT_FORECAST_NerForecast						(4, 					"NerForecast",			86400,					"None"),
	NER_NERBASECUBE_FORECAST_NerForecast					(5, 					"NerForecast",			86400,					"None"),
	NER_SUBS_COUNT_NerActual								(1, 					"NerActual",			86400,					"None"),
	NER_BASE_CUBE_NerActual									(2, 					"NerActual",			86400,					"None"),
	NER_DROPDOWN_NerActual									(6, 					"NerActual",			86400,					"None");
	
	int id;
	
	public int getId() {
		return id;
	}
	
	/**
	 * Name, interval and format live only in the map entry; the enum itself keeps just the id.
	 */
	ExportableCube(int id, String name, int blockInterval, String format){
		this.id = id;
		ExportableCubeMap.put(this.id, new CubeProperty(name, blockInterval, format));
	}
	
}
