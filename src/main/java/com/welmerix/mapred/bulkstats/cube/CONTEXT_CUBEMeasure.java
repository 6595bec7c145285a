/*
 * Defines the measures of the context cube, each pairing a combiner Function with a reducer
 * Function, and maps each measure to slots in a MeasureSet's typed lists. The static block merges
 * the data types used by both functions, gives the measure one slot per distinct type, and counts
 * slots per type across the measures in declaration order. newMeasureSet builds a set from those
 * counts. The getters and setters then read or write the calling measure's slot for a single type.
 * That slot exists only for types that one of the measure's functions uses.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum CONTEXT_CUBEMeasure implements MeasureInterface{
	/**
	 * The first argument is the combiner function and the second is the reducer; every constant
	 * here names the same function for both.
	 */
	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),
	/**
	 * Only STRING_FIXED carries a nameIdSource; the others leave it null.
	 */
	STRING_FIXED(FunctionName.LATEST_STRING, FunctionName.LATEST_STRING, "SNT_BLK_METRIC_GENERIC_BS"),
	;
	Function combinerFunction,reducerFunction;
	String nameIdSource;
	CONTEXT_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		// The functions are resolved when each constant is built, so their type lists can be read
		// in the static block.
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	CONTEXT_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	public Function getCombinerFunction() {
		return combinerFunction;
	}
	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Holds, per data type, the total slots taken by all measures; this map is passed to
	 * Collection.init for every new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap; 
	/**
	 * Keyed by ordinal. Each value maps a data type to this measure's slot in that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap ;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap =  new HashMap<Integer, EnumMap<DataType, Integer>>();

		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for(CONTEXT_CUBEMeasure m: values()) {
			// The set merges the two type lists, so a type used by both functions takes one slot,
			// not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not change the result, because each type has its own
			// counter and the measures are still visited in declaration order. For example, if the
			// first two measures each used only ListDouble, they would get slots 0 and 1 and the
			// ListDouble count would become 2.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				// Stores the count before the increment, which is the measure's zero-based slot.
				indexMap.put(d, --i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	public Integer getIndex(DataType d) {
		// Returns null when neither of this measure's functions uses type d.
		return measureIndexMap.get(ordinal()).get(d);
	}

	// Get new MeasureSet
	public static MeasureSet newMeasureSet() {
		// No cube id is set on the MeasureSet here; Collection.init receives only the per-type
		// slot counts.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	public Long getLong(MeasureSet c) {
		// Each accessor looks up this measure's slot for one type. For a type the measure's
		// functions do not use, the lookup yields null instead of a slot.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	} 
	public ArrayList<Long> getListLong(MeasureSet c) {
		return  c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}  
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return  c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}  
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return  c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	} 
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}  
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return  c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	public void setLong(MeasureSet c, long data) {
		// The primitive and boxed overloads write the same ListLong slot.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	} 
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	} 
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}  
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}  
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	} 
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}  
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	} 
}
