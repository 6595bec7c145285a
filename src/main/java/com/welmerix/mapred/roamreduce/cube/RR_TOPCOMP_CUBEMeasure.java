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

/*
 * Cube measure class provides size of collection required per datatype for cube and also provide combine and reduce function required for a particular cube
 * In case the function(combine/reduce) is not required for datatype then that has to be absent in the enum because it will not be considered in the size calculation
 * This is to make sure that the order of the DataType is not disturbed in the collection classes
 */
public enum RR_TOPCOMP_CUBEMeasure implements MeasureInterface {
	/**
	 * Each measure receives one slot per distinct DataType used by its combiner or reducer. Slots
	 * for a type are numbered across measures in declaration order, so reordering or adding
	 * constants shifts them.
	 */
	RR_DATA_TONNAGE(FunctionName.SUM_LONG,
			FunctionName.SUM_LONG),
	
	RR_VOICE_TONNAGE(FunctionName.SUM_LONG,
			FunctionName.SUM_LONG),
	
	RR_SUBS_COUNT(FunctionName.PCSA,
			FunctionName.PCSA)
	;

	// Instance variables
	/*
	 * Combiner function for the Measure
	 */
	Function combinerFunction;
	
	/*
	 * Reducer function for the Measure
	 */
	Function reducerFunction;
	
	/*
	 * Indicate NameId Source 
	 */
	String nameIdSource;
	
	/*
	 * Maps to map enumerations to specific lists in collections
	 */
	// Data type length map for Collection class
	static EnumMap<DataType, Integer> typeLengthMap;

	// Data type index map for cube in collection class
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;	
	
	// Constructors
	RR_TOPCOMP_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		// The functions are resolved once, at construction. The static block reads their type
		// lists, so both must be set before class initialization finishes.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	RR_TOPCOMP_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	
	/*
	 *  Interface Functions	
	 */
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/*
	 * Maps to map enumerations to specific lists in collections
	 */
	static {	
		// These are static, not instance fields, because instance fields would not yet be usable
		// while the enum constants are being constructed.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		// Initialization of data type length map for collections class
		for(DataType d: DataType.values()) {
			// Seeding every DataType with zero keeps the unboxing in the loop below from meeting a
			// null, and gives unused types an empty list.
			typeLengthMap.put(d, 0);
		}
		for(RR_TOPCOMP_CUBEMeasure measure: RR_TOPCOMP_CUBEMeasure.values()){
			// The combiner and reducer type lists are merged into a set, so a type used by both
			// functions is counted once and gets a single shared slot. The set's iteration order
			// does not matter, because each type has its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());
			
			//initialization of data type index map for cube in collection class
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet) {
				// Before the increment, the counter is this measure's index for the type. After
				// it, the counter is the list length. For example, if two earlier measures each
				// used a given type, this measure gets index 2 and the length becomes 3.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);	
			}
			// Keyed by ordinal, so the map stays consistent with the current declaration order
			// only.
			measureIndexMap.put(measure.ordinal(), indexMap);

		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the shared map itself, not a copy. A caller that changes it alters the slot
		// layout for every MeasureSet.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/*
	 * Method with which measure Collection objects are generated
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sizes each typed list from the totals gathered in the static block. A set made any other
		// way may lack the slots that the accessors index.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/*
	 * Getters
	 */
	public Long getLong(MeasureSet c) {
		// All typed accessors follow this pattern. Calling one for a DataType the measure's
		// functions do not use gives a null index, and unboxing it throws NullPointerException.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/*
	 * Setters
	 */
	public void setLong(MeasureSet c, long data) {
		// The primitive overload autoboxes. The two setLong variants write the same slot.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}	

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
