/*
 * Registers each cube under a numeric id. Every constant builds a Cube from its dimension and
 * measure enum classes. While the enum class initializes, the constructor hands that cube to
 * CubeMap and its ordinal to CubeIdOrdinalMap. Those maps are filled only once CubeName itself is
 * first used, so code that reads them must touch this enum first.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {

		//Enum					 id									CubeBase Class initialization

		SUBSCR_IB				(0, 	new Cube<SUBSCR_IBDimension, SUBSCR_IBMeasure> 	( SUBSCR_IBDimension.class, 	SUBSCR_IBMeasure.class) ),
		NER_SUBS_COUNT			(1, 	new Cube<NER_SUBS_COUNTDimension, NER_SUBS_COUNTMeasure> 	( NER_SUBS_COUNTDimension.class, 	NER_SUBS_COUNTMeasure.class) ),
		NER_BASE_CUBE			(2, 	new Cube<NER_BASE_CUBEDimension, NER_BASE_CUBEMeasure> 	( NER_BASE_CUBEDimension.class, 	NER_BASE_CUBEMeasure.class) ),
		MERGE_CUBE				(3, 	new Cube<MERGE_CUBEDimension, MERGE_CUBEMeasure> 	( MERGE_CUBEDimension.class, 	MERGE_CUBEMeasure.class) ),
		NER_SUBS_COUNT_FORECAST	(4, 	new Cube<NER_SUBS_COUNT_FORECASTDimension, NER_SUBS_COUNT_FORECASTMeasure> 	( NER_SUBS_COUNT_FORECASTDimension.class, 	NER_SUBS_COUNT_FORECASTMeasure.class) ),
		NER_NERBASECUBE_FORECAST(5, 	new Cube<NER_NERBASECUBE_FORECASTDimension, NER_NERBASECUBE_FORECASTMeasure> 	( NER_NERBASECUBE_FORECASTDimension.class, 	NER_NERBASECUBE_FORECASTMeasure.class) ),
		NER_DROPDOWN			(6, 	new Cube<NER_DROPDOWNDimension, NER_DROPDOWNMeasure> 	( NER_DROPDOWNDimension.class, 	NER_DROPDOWNMeasure.class) ),
		SUBSCR_IB_INTM			(7, 	new Cube<SUBSCR_IB_INTMDimension, SUBSCR_IB_INTMMeasure> 	( SUBSCR_IB_INTMDimension.class, 	SUBSCR_IB_INTMMeasure.class) ),
		MERGE_WIMAX_CUBE		(8, 	new Cube<MERGE_WIMAX_CUBEDimension, MERGE_WIMAX_CUBEMeasure> 	( MERGE_WIMAX_CUBEDimension.class, 	MERGE_WIMAX_CUBEMeasure.class) ),
		VSUK_CUBE				(9, 	new Cube<VSUK_CUBEDimension, VSUK_CUBEMeasure> 	( VSUK_CUBEDimension.class, 	VSUK_CUBEMeasure.class) );
		
		CubeBase cube;
		int id;
		
		public CubeBase getCube() {
			return cube;
		}
		
		public int getId() {
			return id;
		}

		/**
		 * ordinal() is already set when the constructor runs, so the id-to-ordinal pair can be
		 * recorded next to the cube.
		 */
		CubeName(int id, CubeBase cube) {
			this.id = id;
			this. cube = cube;
			CubeMap.put(id, this.cube);	
			CubeIdOrdinalMap.put(id, ordinal());
		}
		
}
