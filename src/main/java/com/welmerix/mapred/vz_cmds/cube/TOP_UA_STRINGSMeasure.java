/*
 * Maps the two sample-frequency measures of the TOP_UA_STRINGS cube to slots in a shared
 * MeasureSet layout and reads or writes each measure's values by slot. Each constant gets its
 * combiner and reducer from SUM_LONG. A static block, run after both constants exist, merges each
 * constant's two function type lists and gives each type the next free slot, storing the slots of
 * each measure in measureIndexMap by ordinal and the per-type totals in typeLengthMap.
 * newMeasureSet lays out an empty set from those totals, and the typed accessors use this
 * constant's slot for one data type to index the matching list of the set.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum TOP_UA_STRINGSMeasure implements MeasureInterface{
	
		/**
		 * Declaration order fixes the ordinals and so the slots: for each type in SUM_LONG's list,
		 * this measure takes slot 0 and BYTE_BASED_SAMPLE_FREQ slot 1.
		 */
		HIT_BASED_SAMPLE_FREQ (FunctionName.SUM_LONG , FunctionName.SUM_LONG ),
		BYTE_BASED_SAMPLE_FREQ (FunctionName.SUM_LONG , FunctionName.SUM_LONG );
	
	/**
	 * Set from getFunction on the constructor arguments; these type lists decide which slots the
	 * measure owns in every MeasureSet.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Neither constant passes a source, so this stays null for both.
	 */
	String nameIdSource;
	/**
	 * Slot total for each DataType across all constants; with two constants sharing the same
	 * functions, every type they use ends at 2.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap ;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for(TOP_UA_STRINGSMeasure m : TOP_UA_STRINGSMeasure.values()) {
			// Merging through a HashSet gives a type used by both combiner and reducer only one
			// slot, so SUM_LONG on both sides adds no extra slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The per-type counter makes slots independent of HashSet iteration order:
				// BYTE_BASED_SAMPLE_FREQ reads 1 here for each type HIT_BASED_SAMPLE_FREQ already
				// took.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Reordering the constants swaps their ordinals and slots, so sets laid out under the
			// old order would be read at the wrong positions.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	TOP_UA_STRINGSMeasure (FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	TOP_UA_STRINGSMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	@Override
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	@Override
	public  EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map rather than a copy, so changes made by a caller alter the layout
		// used by every accessor.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Returns null for a type that neither of this measure's functions lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sets used with the accessors below must carry this layout, since they index the per-type
		// lists by slot.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// If SUM_LONG's type list holds ListLong, this reads slot 0 for HIT_BASED_SAMPLE_FREQ and
		// slot 1 for BYTE_BASED_SAMPLE_FREQ; for a type not in the list the slot lookup gives
		// null.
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
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Writes the same ListLong slot as the primitive overload, which is boxed to Long at the call.
	 */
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
