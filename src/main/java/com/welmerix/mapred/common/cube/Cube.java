/*
 * Builds a cube definition from a dimension enum and a measure enum, filling the inherited
 * CubeBase maps keyed by each constant's ordinal in declaration order. Dimensions supply key
 * types, names, version flags and sort orders; measures supply value types, optional names and
 * their combiner and reducer functions.
 */
package com.welmerix.mapred.common.cube;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.function.Function;

import java.util.EnumMap;
import java.util.HashSet;

public class Cube <D extends Enum<D> & DimensionInterface, M extends Enum<M> & MeasureInterface> extends CubeBase {
	
	static Logger Logger = new Logger(Cube.class);
	
	public Cube(Class<D> dimensionClass, Class<M> measureClass) {		
		
		boolean specificSortRequested = false;
		
		for(D dimension : dimensionClass.getEnumConstants()) {
			keyDefinition.put(dimension.ordinal(), (dimension).getDataTypeIndexMap());
			nameIdSource.put(dimension.ordinal(), (dimension).getNameIdSource());
			if ((dimension).isVersion()) {
				versionField.add(dimension.ordinal());
			}
			// DEFAULT is stored as ASC, but if every dimension is DEFAULT the whole map is
			// replaced by null after the loop.
			if (dimension.getSortOrder() == SortOrder.DEFAULT)
				keySortOrder.put(dimension.ordinal(), SortOrder.ASC);
			else
			{
				keySortOrder.put(dimension.ordinal(), dimension.getSortOrder());
				specificSortRequested = true;
			}
						
		}
		
		// no explicit sort order on any dimension: leave keySortOrder null
		if (!specificSortRequested)
			keySortOrder = null;
		
		EnumMap<DataType, Integer> typeCounter = new EnumMap<DataType, Integer>(DataType.class);
		
		// One running counter per DataType, starting at 0 and shared across all measures.
		for (DataType d : DataType.values())
		{
			typeCounter.put(d, 0);
		}
		
		for(M measure : measureClass.getEnumConstants()) {
			measureDefinition.put(measure.ordinal(), measure.getDataTypeIndexMap());
			
			Function cf = measure.getCombinerFunction();
			Function rf = measure.getReducerFunction();
			
			if (measure.getNameIdSource() != null)
			{
				nameIdSourceForMeasureSet.put(measure.ordinal(), measure.getNameIdSource());
			}
		
			HashSet<DataType> typeSet = new HashSet<DataType>(cf.getTypeList());
			typeSet.addAll(rf.getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
						
			// Each measure takes the next free slot for every type its functions use: if the first
			// measure uses ListLong and the second uses ListLong and ListDouble, the first gets
			// ListLong 0 and the second gets ListLong 1 and ListDouble 0. Set order does not
			// matter because each type counts separately.
			for (DataType d : typeSet)
			{
				int i = typeCounter.get(d);
				indexMap.put(d, i);
				i += 1;
				typeCounter.put(d, i);
			}
			
			// The same indexMap instance is stored for combiner and reducer, so both functions see
			// identical slots.
			combinerFunctionIndexMap.put(measure.ordinal(), indexMap);
			combinerFunctionMap.put(measure.ordinal(), cf);
			
			reducerFunctionIndexMap.put(measure.ordinal(), indexMap);
			reducerFunctionMap.put(measure.ordinal(), rf);
		}
	}
}
