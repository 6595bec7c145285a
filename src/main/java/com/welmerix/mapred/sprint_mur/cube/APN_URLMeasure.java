/*
 * Declares the measures of the APN_URL cube, each pairing a combiner function with a reducer
 * function, and maps every measure to its storage slots in a MeasureSet. At class load the static
 * block collects the data types both functions use. It gives each type the next free slot in that
 * type's list and records the per-type totals. newMeasureSet sizes an empty set from those totals.
 * The typed getters and setters then read or write a measure's value through its slot for the
 * requested type.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum APN_URLMeasure implements MeasureInterface{

	/**
	 * Arguments are combiner function then reducer function; CONC_HIT is the only constant whose
	 * two functions differ.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * Its slots cover the union of both functions' types, so a type used by both the combiner and
	 * the reducer gets one shared slot.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Total slots per DataType across all measures; newMeasureSet sizes each typed list from these
	 * counts.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; slots follow declaration order, so inserting or reordering constants
	 * shifts the slots of every later measure.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Every type starts at zero so the get below never unboxes a null count.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(APN_URLMeasure m: values()) {
			// The set merges the two type lists, so a type listed by both functions is counted
			// once for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class); 
			// If, say, DOWN_BYTES and UP_BYTES each used only ListLong, they would get ListLong
			// slots 0 and 1 and the ListLong total would be 2 after them.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Stores the Function each argument returns, once per constant when the enum is initialized.
	 */
	APN_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	APN_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map object itself, so a caller that changes it also changes the slots
		// this measure's accessors use.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d){
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Unlike the dimension set, no cube id is set on the measure set here.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * If this measure's functions never use the requested type, the index lookup yields null and
	 * unboxing it throws NullPointerException; call only the accessors that match the measure's
	 * function types.
	 */
	public Long getLong(MeasureSet measureSet) {
		return measureSet.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet measureSet) {
		return measureSet.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet measureSet) {
		return measureSet.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet measureSet) {
		return measureSet.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.lpcsaByteBuffer .get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.llpcsaByteBuffer .get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet measureSet) {
		return measureSet.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer(MeasureSet measureSet) {
		return measureSet.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet measureSet) {
		return measureSet.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	/**
	 * Every setter writes the same slot its matching getter reads; the long overload boxes the
	 * value before storing it.
	 */
	public void setLong(MeasureSet measureSet, long data) {
		measureSet.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet measureSet, Long data){
		measureSet.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet measureSet, ArrayList<Long> data) {
		measureSet.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet measureSet, Double data) {
		measureSet.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet measureSet, ArrayList<Double> data) {
		measureSet.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet measureSet, ByteBuffer data) {
		measureSet.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> data) {
		measureSet.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet measureSet, String data) {
		measureSet.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet measureSet, ByteBuffer data) {
		measureSet.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> data) {
		measureSet.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);	
	}

}
