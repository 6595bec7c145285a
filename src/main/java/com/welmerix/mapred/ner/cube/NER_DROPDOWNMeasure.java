/*
 * Defines the single measure of this cube as an enum constant that carries a combiner function and
 * a reducer function, and places that measure in typed slots of a MeasureSet. The static block
 * runs once, after the constant is built. It gathers the data types that both functions list and
 * gives each type one slot, keeping a running slot count per type in typeLengthMap. newMeasureSet
 * builds a MeasureSet from those counts through Collection.init. The typed getters and setters
 * then read and write the slot that measureIndexMap records for this measure.
 */
package com.welmerix.mapred.ner.cube;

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

public enum NER_DROPDOWNMeasure implements MeasureInterface {
	/**
	 * The constructor resolves both functions from these FunctionName values, and the types those
	 * functions list decide which typed slots this measure owns.
	 */
	NER_DUMMY(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds, for each data type, how many slots all constants need together; newMeasureSet passes
	 * it to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by constant ordinal, each value maps a data type to that constant's position in the
	 * list for that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Every type starts at zero, so the lookup in the loop below always finds a count, even
		// for types that no function uses.
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}

		for(NER_DROPDOWNMeasure m : NER_DROPDOWNMeasure.values())
		{
			// Merging into a set means a type listed by both functions takes one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order does not matter because each type has its own counter. With NER_DUMMY
			// as the only constant, every type in its set gets position 0 and a count of 1.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private NER_DROPDOWNMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}	
	private NER_DROPDOWNMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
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
	 * Returns the shared map itself, so any change a caller makes alters the slot that every
	 * accessor of this constant uses.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return NER_DROPDOWNMeasure.measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null for a type that neither function lists.
	 */
	public Integer getIndex(DataType d) {
		return NER_DROPDOWNMeasure.measureIndexMap.get(this.ordinal()).get(d);
	}	

	/**
	 * Accessors assume the slot layout built from typeLengthMap, so sets passed to them should
	 * come from here.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}	

	/**
	 * Each getter looks up this measure's position for one data type and reads that position in
	 * the matching list. The lookup is null when the functions do not list that type, so call only
	 * the accessors for types they report.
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
	 * This overload and the boxed one below write the same ListLong slot; here the primitive value
	 * is boxed when it is passed in.
	 */
	public void setLong(MeasureSet c, long data) {
      c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data) ;
	}
	public void setLong(MeasureSet c, Long data) {
	      c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data) ;
		}
    public void setListLong(MeasureSet c, ArrayList<Long> data) {
      c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data) ;
	}

	public void setDouble(MeasureSet c, Double data) {
      c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data) ;
	}
    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
      c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data) ;
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
      c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data) ;
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
      c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data) ;
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
      c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data) ;
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
      c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data) ;
	}
	
	/**
	 * Setters overwrite the value at this measure's slot instead of adding a new entry.
	 */
	public void setString(MeasureSet c, String data) {
	 c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}


}
