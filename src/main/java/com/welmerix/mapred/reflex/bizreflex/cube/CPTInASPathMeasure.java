/*
 * Defines the measures of the CPTInASPath cube, here the single DOB_TTS_B, and pairs each measure
 * with a combiner function and a reducer function. It also lays out where each measure's values
 * live in a MeasureSet. The static block gathers the data types that both functions use and gives
 * the measure one slot per type, taken from a running counter kept for each type. It records the
 * resulting index map under the measure's ordinal, and newMeasureSet sizes its storage from the
 * final counts. Each typed getter and setter looks up this measure's index for one data type and
 * then reads or writes that slot in the matching list of the set.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum CPTInASPathMeasure implements MeasureInterface {

	/**
	 * Both the combine step and the reduce step use SUM_LONG.
	 */
	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)

	;

	/**
	 * The Function objects are fetched once per constant when the class loads and kept for the
	 * life of the enum; nameIdSource stays null with this constructor.
	 */
	CPTInASPathMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {

		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	CPTInASPathMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {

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

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Holds, for each data type, how many measure slots a MeasureSet needs; every type starts at
	 * zero, and only the static block changes the counts.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);

	/**
	 * Keyed by ordinal rather than by the constant itself, so inserting a constant shifts the
	 * ordinals, and with them the index maps, of every constant after it.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>>  measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();

	static  {

		for(DataType d : DataType.values()) {

			typeLengthMap.put(d, 0);
		}

		for(CPTInASPathMeasure m : CPTInASPathMeasure.values()) {

			//collecting all DataTypes for combiner and reducer function
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			// The set drops duplicates, so a type that both the combiner and the reducer list gets
			// one slot, not two; with a single measure, each type it uses gets index 0 and a count
			// of 1.
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// HashSet iteration order does not matter here: each type has its own counter, so the
			// index a type receives depends only on how many earlier measures used that type.
			for(DataType d : typeSet) {

				//adding index based on total number of values present
				int i = typeLengthMap.get(d);

				//adding total number of values pesent
				typeLengthMap.put(d, i+1);

				//adding index based on total number of values
				indexMap.put(d, i);
			}

			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}


	public EnumMap<DataType,Integer> getDataTypeIndexMap() {

		// Returns the shared map itself, so a caller that changes it changes the layout that every
		// accessor of this measure uses.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {

		return measureIndexMap.get(this.ordinal()).get(d);		
	}

	public static MeasureSet newMeasureSet() {

		MeasureSet m = new MeasureSet();

		Collection.init(m, typeLengthMap);

		return m;
	}

	/**
	 * Each accessor looks up only the index for its own data type. When the measure's functions
	 * list no such type, the lookup yields null and the measure has no slot for it, so call only
	 * the accessors for types those functions use.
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

	/**
	 * PCSA and CIS buffers sit in separate lists of the set, and each list has its own index per
	 * measure, even though both kinds are ByteBuffers.
	 */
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
	 * The primitive and boxed setLong overloads write the same slot.
	 */
	public void setLong(MeasureSet c,long data) {

		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c,Long data) {

		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c,ArrayList<Long> data) {

		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c,Double data) {

		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c,ArrayList<Double> data) {

		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) {

		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {

		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c,String data) {

		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {

		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Writes into the list-of-lists CIS storage at this measure's index, which is a separate slot
	 * from the single-buffer CIS slot that setCISByteBuffer uses.
	 */
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {

		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}




}
