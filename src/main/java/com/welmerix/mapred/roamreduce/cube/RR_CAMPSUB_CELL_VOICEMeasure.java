/*
 * Describes the measures of the RR_CAMPSUB_CELL_VOICE cube and where each one's values sit inside
 * a MeasureSet. Each constant pairs a combiner function with a reducer function, both fetched from
 * FunctionName when the constant is built. The static block takes the union of the data types
 * those two functions list and gives the measure one slot in each. newMeasureSet sizes a set from
 * the per-type totals. The typed accessors look up this measure's slot by ordinal, so they fit
 * only sets from newMeasureSet and only types the measure's functions use.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum RR_CAMPSUB_CELL_VOICEMeasure implements MeasureInterface 
{
	/**
	 * Uses SUM_LONG for both combining and reducing; built with the two-argument constructor, so
	 * its nameIdSource stays null.
	 */
	RR_VOICE_TONNAGE(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	;

	/**
	 * Both functions are read by the static block through getTypeList, so each must be set once
	 * the constants are built.
	 */
	Function combinerFunction = null;
	Function reducerFunction = null;
	String nameIdSource;
	
	RR_CAMPSUB_CELL_VOICEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RR_CAMPSUB_CELL_VOICEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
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
	 * Running total of slots per type across all measures; every type starts at 0 so the loop can
	 * increment without a missing entry.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so its entries match the constants only in their current declaration
	 * order.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// gives each measure a slot per data type used by its combiner or reducer
	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (RR_CAMPSUB_CELL_VOICEMeasure m : RR_CAMPSUB_CELL_VOICEMeasure.values()) {

			// A set holds each type once, so when combiner and reducer list the same type, the
			// measure gets one shared slot of it, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(
					m.getCombinerFunction().getTypeList());

			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// Iteration order of the set does not change the slots, because each type has its own
			// counter. With RR_VOICE_TONNAGE the only measure, each type it uses gets slot 0 and a
			// total of 1. A second measure using ListLong would get ListLong slot 1 and raise that
			// total to 2.
			for (DataType d : typeSet) {

				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so edits by a caller move this measure's slots.
		return measureIndexMap.get(ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) { return measureIndexMap.get(ordinal()).get(d);}

	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Only the per-type slot totals are passed; no cube id is set on a MeasureSet here.
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed getter and setter below looks up this measure's slot for one fixed type; when its
	 * functions do not list that type, the lookup yields null.
	 */
	public Long getLong(MeasureSet c)
	{ 	return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c)
	{ 	return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong)); 
	}

	public Double getDouble(MeasureSet c)
	{ 	return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c)
	{ 	return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble)); 
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{ 	return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{ 	return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer)); 
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{ 	return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{ 	return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer)); 
	}

	/**
	 * Both setLong overloads write the same ListLong slot, one taking a primitive and one a boxed
	 * value.
	 */
	public void setLong(MeasureSet c,long data) { 	c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);}

	public void setLong(MeasureSet c,Long data) { 	c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);}

	public void setListLong(MeasureSet c,ArrayList<Long> data) { 	c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);}

	public void setDouble(MeasureSet c,Double data) { 	c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);}

	public void setListDouble(MeasureSet c,ArrayList<Double> data) { 	c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);}

	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) { 	c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);}

	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) { 	c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);}
	
	public void setString(MeasureSet c,String data) { 	
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}
	
	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) { 	c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) { 	c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);}

}
