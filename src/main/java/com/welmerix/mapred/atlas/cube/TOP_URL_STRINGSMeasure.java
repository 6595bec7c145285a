/*
 * Describes the two measures of the TOP_URL_STRINGS cube and maps each one onto slots of a shared
 * MeasureSet. Each constant carries a combiner Function and a reducer Function. When the class
 * loads, the static block walks the constants in ordinal order and gives each one the next free
 * index in every DataType list its functions use. typeLengthMap then holds how many slots of each
 * type a MeasureSet needs, and newMeasureSet sizes a new set from it. The typed getters and
 * setters look up this constant's index for one DataType and read or write that position in the
 * matching list of the given MeasureSet.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_URL_STRINGSMeasure implements MeasureInterface {

	/**
	 * Both constants use SUM_LONG for combining and reducing, so they ask for the same data types
	 * and get neighbouring positions in the same lists.
	 */
	HIT_BASED_SAMPLE_FREQ(FunctionName.SUM_LONG			, FunctionName.SUM_LONG			),
	BYTE_BASED_SAMPLE_FREQ(FunctionName.SUM_LONG			, FunctionName.SUM_LONG			),
	
	;

	Function combinerFunction;
	Function reducerFunction;
	
	/**
	 * Only the three-argument constructor sets this field; both constants here use the
	 * two-argument one, so getNameIdSource returns null for each.
	 */
	String nameIdSource;
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	/**
	 * The Function objects are fetched once, when the constant is built, and every later call to
	 * the getters returns them.
	 */
	TOP_URL_STRINGSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	TOP_URL_STRINGSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;		
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when neither of this measure's functions lists the given DataType, because the
	 * EnumMap then has no entry for it.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Counts the slots handed out so far for each DataType; after the static block it gives the
	 * list length every MeasureSet must have.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so the order of the constants fixes each measure's slots; reordering the
	 * constants or inserting one shifts the indexes of the later ones.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Every type starts at zero, so a type that no measure uses still gets a length of 0
		// rather than a missing entry.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_URL_STRINGSMeasure m : TOP_URL_STRINGSMeasure.values()) {
			// Merging both type lists into a set gives a type listed by both the combiner and the
			// reducer a single slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// Example: if SUM_LONG listed only ListLong, HIT_BASED_SAMPLE_FREQ would take ListLong
			// index 0 and BYTE_BASED_SAMPLE_FREQ index 1, leaving ListLong at 2 in typeLengthMap.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * The accessors below assume the list lengths from typeLengthMap, so the sets they are given
	 * should come from this factory.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	/**
	 * Each accessor touches one position: the list for the named DataType, at the index this
	 * constant received for that type, so the measure must have been given a slot of that type.
	 */
	public Long getLong(MeasureSet c) {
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

	/**
	 * The primitive and boxed overloads store into the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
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
