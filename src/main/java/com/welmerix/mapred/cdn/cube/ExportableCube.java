/*
 * Lists the exportable cubes. Building each constant registers a CubeProperty with its name, bin
 * interval and format in ExportableCubeMap under its id. The only entry uses id 1 and bin interval
 * 300.
 */
package com.welmerix.mapred.cdn.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {
	ASSET_ucds5min(1,"ucds5min",300,"None")
	;
	int id;
	int binInterval;
	public int getId() { return id; }
	public int getBinInterval() { return binInterval; }
	
	ExportableCube(int cubeId,String name,int binInterval,String format)
	{
			id=cubeId;
			this.binInterval=binInterval;
			ExportableCubeMap.put(id, new CubeProperty(name,binInterval,format));
	}
	
}
