/*
 * Describes the seven measures of the web-category cube, giving each a combiner and a reducer
 * Function. It also places each measure's values at fixed positions in a MeasureSet. Once every
 * constant exists, a static block walks them in declaration order. For each measure it takes the
 * union of the types both functions list and hands out the next free slot per type. newMeasureSet
 * sizes a set from the resulting per-type totals, and the typed accessors index the matching list
 * of the set at this measure's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum APN_DEV_WEBCATMeasure implements MeasureInterface {

	DOWN_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	UP_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	HIT_COUNT( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	HIT_DURATION( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),

	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),

	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant here uses the constructor that sets this, so getNameIdSource returns null for
	 * every measure.
	 */
	String nameIdSource;

	private APN_DEV_WEBCATMeasure(FunctionGetInterface combinerFunction,
			FunctionGetInterface reducerFunction) {
		// Both FunctionGetInterface values are turned into Function objects once, when the
		// constant is constructed.
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}

	private APN_DEV_WEBCATMeasure(FunctionGetInterface combinerFunction,
			FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * For each data type, the sum of slots claimed by all measures; it becomes the layout of every
	 * MeasureSet built here.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to the slot it holds in each data-type list it uses.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// The maps are filled here rather than in the constructor, because static fields are still
		// unassigned while enum constants are being constructed.
		for(APN_DEV_WEBCATMeasure m : values()) {
			// Merging both functions' type lists into one set makes a type shared by combiner and
			// reducer claim a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// Each type keeps its own counter, so the order the set yields types in does not
				// matter. Example: if MAX_LONG's list held one type unused by earlier measures,
				// PEAK_HIT_DUR would take slot 0 of it and the total would become 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal, so the lookup depends on constant order staying as declared.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands out the stored map, not a copy, so edits by a caller change this measure's later
		// lookups.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		// Returns null for a type that neither of this measure's functions lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Every measure's slot indices refer to this one layout built from typeLengthMap.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Like all the typed accessors, this resolves this measure's slot for one type and indexes
		// the matching list of c. It needs a measure whose functions list that type; otherwise the
		// slot index is null.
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
		// Both overloads write the same ListLong slot; the primitive is boxed here.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
		
	}

	/**
	 * Writes at this measure's ListDouble slot, which exists only if one of its functions lists
	 * ListDouble.
	 */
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
