/*
 * Lists the cubes of this job, pairing each with a numeric id and a Cube built from its dimension
 * and measure enums. As each constant is built during enum class initialization, it registers its
 * cube in CubeMap and its id-to-ordinal pairing in CubeIdOrdinalMap, so those entries exist only
 * after CubeName has been loaded.
 */
package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {
	/**
	 * Ids run 0 to 5 in declaration order, so each id here equals its ordinal, and
	 * CubeIdOrdinalMap records that pairing for every constant.
	 */
	NFR_Rtr_Int(0, new com.welmerix.mapred.common.cube.Cube<NFR_Rtr_IntDimension, NFR_Rtr_IntMeasure>(NFR_Rtr_IntDimension.class, NFR_Rtr_IntMeasure.class)),
	NFR_Rtr_Output_Interface(1, new com.welmerix.mapred.common.cube.Cube<NFR_Rtr_Output_InterfaceDimension, NFR_Rtr_Output_InterfaceMeasure>(NFR_Rtr_Output_InterfaceDimension.class, NFR_Rtr_Output_InterfaceMeasure.class)),
	SummaryCube(2, new com.welmerix.mapred.common.cube.Cube<SummaryCubeDimension, SummaryCubeMeasure>(SummaryCubeDimension.class, SummaryCubeMeasure.class)),
	Router_summary(3, new com.welmerix.mapred.common.cube.Cube<Router_summaryDimension, Router_summaryMeasure>(Router_summaryDimension.class, Router_summaryMeasure.class)),
	SrcAs_summary(4, new com.welmerix.mapred.common.cube.Cube<SrcAs_summaryDimension, SrcAs_summaryMeasure>(SrcAs_summaryDimension.class, SrcAs_summaryMeasure.class)),
	DstAs_summary(5, new com.welmerix.mapred.common.cube.Cube<DstAs_summaryDimension, DstAs_summaryMeasure>(DstAs_summaryDimension.class, DstAs_summaryMeasure.class));
	
	CubeBase cube;
	int id;
	
	public CubeBase getCube() {
		return cube;
	}
	
	public int getId() {
		return id;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CubeName(int id, CubeBase cube) {
		this.id = id;
		this.cube = cube;
		CubeMap.put(id, cube);
		CubeIdOrdinalMap.put(id, ordinal());
	}
}
