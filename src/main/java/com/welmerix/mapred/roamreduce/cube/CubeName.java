/*
 * Lists the cubes of this package as enum constants, each pairing a numeric cube id with a Cube
 * built from its own dimension enum class and measure enum class. When the enum class is first
 * initialized, each constant's constructor runs in declaration order and registers the cube under
 * its id in CubeMap and its ordinal under the same id in CubeIdOrdinalMap, so those two registries
 * are filled only once CubeName has been touched. Other enums read the id back through getId;
 * GROUP_TYPE_CUBEDimension, for example, stamps GROUP_TYPE_CUBE's id onto each new DimensionSet.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {

	/**
	 * Ids start at 20 and rise by one per constant up to 61, so for every constant the id equals
	 * its ordinal plus 20: MERGE_IPDR_CUBE is ordinal 0 with id 20, and RR_SUMMARY_CUBE is ordinal
	 * 21 with id 41. Inserting a constant in the middle shifts the ordinal of every later
	 * constant, and with it the values registered in CubeIdOrdinalMap.
	 */
	MERGE_IPDR_CUBE(20,new Cube<MERGE_IPDR_CUBEDimension, MERGE_IPDR_CUBEMeasure>(MERGE_IPDR_CUBEDimension.class, MERGE_IPDR_CUBEMeasure.class)),
    MERGE_CIBER_CUBE(21,new Cube<MERGE_CIBER_CUBEDimension, MERGE_CIBER_CUBEMeasure>(MERGE_CIBER_CUBEDimension.class, MERGE_CIBER_CUBEMeasure.class)),
    GROUP_TYPE_CUBE(22,new Cube<GROUP_TYPE_CUBEDimension, GROUP_TYPE_CUBEMeasure>(GROUP_TYPE_CUBEDimension.class, GROUP_TYPE_CUBEMeasure.class)),
    MAP_SUB_DATA_CUBE(23,new Cube<MAP_SUB_DATA_CUBEDimension, MAP_SUB_DATA_CUBEMeasure>(MAP_SUB_DATA_CUBEDimension.class, MAP_SUB_DATA_CUBEMeasure.class)),
    SUB_DATA_CUBE(24,new Cube<SUB_DATA_CUBEDimension, SUB_DATA_CUBEMeasure>(SUB_DATA_CUBEDimension.class, SUB_DATA_CUBEMeasure.class)),
    MAP_SUB_VOICE_CUBE(25,new Cube<MAP_SUB_VOICE_CUBEDimension, MAP_SUB_VOICE_CUBEMeasure>(MAP_SUB_VOICE_CUBEDimension.class, MAP_SUB_VOICE_CUBEMeasure.class)),
    SUB_VOICE_CUBE(26,new Cube<SUB_VOICE_CUBEDimension, SUB_VOICE_CUBEMeasure>(SUB_VOICE_CUBEDimension.class, SUB_VOICE_CUBEMeasure.class)),
    MAP_TOPSUB_CUBE(27,new Cube<MAP_TOPSUB_CUBEDimension, MAP_TOPSUB_CUBEMeasure>(MAP_TOPSUB_CUBEDimension.class, MAP_TOPSUB_CUBEMeasure.class)),
    INTM_TOPSUB_CUBE(28,new Cube<INTM_TOPSUB_CUBEDimension, INTM_TOPSUB_CUBEMeasure>(INTM_TOPSUB_CUBEDimension.class, INTM_TOPSUB_CUBEMeasure.class)),
    MAP_SEGMENT_CUBE(29,new Cube<MAP_SEGMENT_CUBEDimension, MAP_SEGMENT_CUBEMeasure>(MAP_SEGMENT_CUBEDimension.class, MAP_SEGMENT_CUBEMeasure.class)),
    SEGMENT_CUBE(30,new Cube<SEGMENT_CUBEDimension, SEGMENT_CUBEMeasure>(SEGMENT_CUBEDimension.class, SEGMENT_CUBEMeasure.class)),
    MAP_INHOME_CUBE(31,new Cube<MAP_INHOME_CUBEDimension, MAP_INHOME_CUBEMeasure>(MAP_INHOME_CUBEDimension.class, MAP_INHOME_CUBEMeasure.class)),
    INHOME_CUBE(32,new Cube<INHOME_CUBEDimension, INHOME_CUBEMeasure>(INHOME_CUBEDimension.class, INHOME_CUBEMeasure.class)),
    MAP_TOPNSUB_CUBE(33,new Cube<MAP_TOPNSUB_CUBEDimension, MAP_TOPNSUB_CUBEMeasure>(MAP_TOPNSUB_CUBEDimension.class, MAP_TOPNSUB_CUBEMeasure.class)),
    TOPNSUB_CUBE(34,new Cube<TOPNSUB_CUBEDimension, TOPNSUB_CUBEMeasure>(TOPNSUB_CUBEDimension.class, TOPNSUB_CUBEMeasure.class)),
    MAP_TOPSUB_CELL_VOICE(35,new Cube<MAP_TOPSUB_CELL_VOICEDimension, MAP_TOPSUB_CELL_VOICEMeasure>(MAP_TOPSUB_CELL_VOICEDimension.class, MAP_TOPSUB_CELL_VOICEMeasure.class)),
    MAP_TOPSUB_CELL_DATA(36,new Cube<MAP_TOPSUB_CELL_DATADimension, MAP_TOPSUB_CELL_DATAMeasure>(MAP_TOPSUB_CELL_DATADimension.class, MAP_TOPSUB_CELL_DATAMeasure.class)),
    MAP_COMP_CELL_DATA(37,new Cube<MAP_COMP_CELL_DATADimension, MAP_COMP_CELL_DATAMeasure>(MAP_COMP_CELL_DATADimension.class, MAP_COMP_CELL_DATAMeasure.class)),
    MAP_COMP_CELL_VOICE(38,new Cube<MAP_COMP_CELL_VOICEDimension, MAP_COMP_CELL_VOICEMeasure>(MAP_COMP_CELL_VOICEDimension.class, MAP_COMP_CELL_VOICEMeasure.class)),
    MAP_CAMPSUB_CELL_VOICE(39,new Cube<MAP_CAMPSUB_CELL_VOICEDimension, MAP_CAMPSUB_CELL_VOICEMeasure>(MAP_CAMPSUB_CELL_VOICEDimension.class, MAP_CAMPSUB_CELL_VOICEMeasure.class)),
    MAP_CAMPSUB_CELL_DATA(40,new Cube<MAP_CAMPSUB_CELL_DATADimension, MAP_CAMPSUB_CELL_DATAMeasure>(MAP_CAMPSUB_CELL_DATADimension.class, MAP_CAMPSUB_CELL_DATAMeasure.class)),
    /**
     * The ids ExportableCube uses all fall from 41 upward, and 41 there means this
     * RR_SUMMARY_CUBE; changing an id here needs the matching change there.
     */
    RR_SUMMARY_CUBE(41,new Cube<RR_SUMMARY_CUBEDimension, RR_SUMMARY_CUBEMeasure>(RR_SUMMARY_CUBEDimension.class, RR_SUMMARY_CUBEMeasure.class)),
    RR_SEGMENT(42,new Cube<RR_SEGMENTDimension, RR_SEGMENTMeasure>(RR_SEGMENTDimension.class, RR_SEGMENTMeasure.class)),
    RR_TOPSUB_CUBE(43,new Cube<RR_TOPSUB_CUBEDimension, RR_TOPSUB_CUBEMeasure>(RR_TOPSUB_CUBEDimension.class, RR_TOPSUB_CUBEMeasure.class)),
    RR_TOPSUB_CELL_VOICE(44,new Cube<RR_TOPSUB_CELL_VOICEDimension, RR_TOPSUB_CELL_VOICEMeasure>(RR_TOPSUB_CELL_VOICEDimension.class, RR_TOPSUB_CELL_VOICEMeasure.class)),
    RR_TOPSUB_CELL_DATA(45,new Cube<RR_TOPSUB_CELL_DATADimension, RR_TOPSUB_CELL_DATAMeasure>(RR_TOPSUB_CELL_DATADimension.class, RR_TOPSUB_CELL_DATAMeasure.class)),
    RR_TOPCOMP_CUBE(46,new Cube<RR_TOPCOMP_CUBEDimension, RR_TOPCOMP_CUBEMeasure>(RR_TOPCOMP_CUBEDimension.class, RR_TOPCOMP_CUBEMeasure.class)),
    RR_TOPCOMP_CELL_VOICE(47,new Cube<RR_TOPCOMP_CELL_VOICEDimension, RR_TOPCOMP_CELL_VOICEMeasure>(RR_TOPCOMP_CELL_VOICEDimension.class, RR_TOPCOMP_CELL_VOICEMeasure.class)),
    RR_TOPCOMP_CELL_DATA(48,new Cube<RR_TOPCOMP_CELL_DATADimension, RR_TOPCOMP_CELL_DATAMeasure>(RR_TOPCOMP_CELL_DATADimension.class, RR_TOPCOMP_CELL_DATAMeasure.class)),
    RR_CAMPAIGN_CUBE(49,new Cube<RR_CAMPAIGN_CUBEDimension, RR_CAMPAIGN_CUBEMeasure>(RR_CAMPAIGN_CUBEDimension.class, RR_CAMPAIGN_CUBEMeasure.class)),
    RR_CAMPSUB_CELL_VOICE(50,new Cube<RR_CAMPSUB_CELL_VOICEDimension, RR_CAMPSUB_CELL_VOICEMeasure>(RR_CAMPSUB_CELL_VOICEDimension.class, RR_CAMPSUB_CELL_VOICEMeasure.class)),
    RR_CAMPSUB_CELL_DATA(51,new Cube<RR_CAMPSUB_CELL_DATADimension, RR_CAMPSUB_CELL_DATAMeasure>(RR_CAMPSUB_CELL_DATADimension.class, RR_CAMPSUB_CELL_DATAMeasure.class)),
    RR_CAMPSUB_CAMPS(52,new Cube<RR_CAMPSUB_CAMPSDimension, RR_CAMPSUB_CAMPSMeasure>(RR_CAMPSUB_CAMPSDimension.class, RR_CAMPSUB_CAMPSMeasure.class)),
    RR_TOPSUB_CAMPS(53,new Cube<RR_TOPSUB_CAMPSDimension, RR_TOPSUB_CAMPSMeasure>(RR_TOPSUB_CAMPSDimension.class, RR_TOPSUB_CAMPSMeasure.class)),
    RR_COMP_CAMPS(54,new Cube<RR_COMP_CAMPSDimension, RR_COMP_CAMPSMeasure>(RR_COMP_CAMPSDimension.class, RR_COMP_CAMPSMeasure.class)),
    CAMP_IB(55,new Cube<CAMP_IBDimension, CAMP_IBMeasure>(CAMP_IBDimension.class, CAMP_IBMeasure.class)),
    CIBER_REC(56,new Cube<CIBER_RECDimension, CIBER_RECMeasure>(CIBER_RECDimension.class, CIBER_RECMeasure.class)),
    RR_HOTSPOT_SUB(57,new Cube<RR_HOTSPOT_SUBDimension, RR_HOTSPOT_SUBMeasure>(RR_HOTSPOT_SUBDimension.class, RR_HOTSPOT_SUBMeasure.class)),
    RR_HOTSPOT_STATE(58,new Cube<RR_HOTSPOT_STATEDimension, RR_HOTSPOT_STATEMeasure>(RR_HOTSPOT_STATEDimension.class, RR_HOTSPOT_STATEMeasure.class)),
    RR_HOTSPOT_COUNTY(59,new Cube<RR_HOTSPOT_COUNTYDimension, RR_HOTSPOT_COUNTYMeasure>(RR_HOTSPOT_COUNTYDimension.class, RR_HOTSPOT_COUNTYMeasure.class)),
    RR_PICO_SUB(60,new Cube<RR_PICO_SUBDimension, RR_PICO_SUBMeasure>(RR_PICO_SUBDimension.class, RR_PICO_SUBMeasure.class)),
    INTM_PICO_SUB(61,new Cube<INTM_PICO_SUBDimension, INTM_PICO_SUBMeasure>(INTM_PICO_SUBDimension.class, INTM_PICO_SUBMeasure.class)),
	/**
	 * The lone semicolon ends the constant list; Java accepts the trailing comma before it.
	 */
	;
	/**
	 * Cube built for this constant; it is the same reference the constructor hands to CubeMap.
	 */
	CubeBase cube;
	/**
	 * The id given in the constant list, which differs from the ordinal by 20.
	 */
	int id;
	/**
	 * Returns the cube as CubeBase, so callers lose the dimension and measure type parameters of
	 * the Cube it was built as.
	 */
	public CubeBase getCube()
	{
		return cube;
	}
	
	/**
	 * Returns the declared cube id, not the ordinal.
	 */
	public int getId()
	{
		return this.id;
	}
	 /**
	  * Runs once per constant during class initialization; id and cube are assigned before the
	  * registration calls so both registries receive the final values.
	  */
	 CubeName(int cubeId ,CubeBase cubeBase) {
		this.id = cubeId;
    	this.cube = cubeBase;
    	CubeMap.put(cubeId, this.cube);
    	// ordinal() is already valid here because the Enum superclass constructor sets it before
    	// this body runs.
    	CubeIdOrdinalMap.put(cubeId, (this.ordinal()));
    }
}
