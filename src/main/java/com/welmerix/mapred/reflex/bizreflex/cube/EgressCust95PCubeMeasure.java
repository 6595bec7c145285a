/*
 * Defines the measures of the EgressCust95PCube, pairs each with a combiner and a reducer
 * Function, and lays their values out in one MeasureSet. The class initializer gives each measure
 * one slot for every data type that either of its functions lists. It numbers slots per type in
 * declaration order and keys the result by ordinal. newMeasureSet passes the resulting per-type
 * counts to Collection.init. Each typed getter and setter then reads or writes this measure's slot
 * in the matching list of the set.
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

public enum EgressCust95PCubeMeasure implements MeasureInterface{
	/**
	 * Both measures take their functions from FunctionName constants. Neither passes a source, so
	 * getNameIdSource returns null for TTS_B and for Buffer.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER );

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * getFunction runs once per constant while the enum class initializes, and the combiner and
	 * reducer accessors hand back the Function objects kept here.
	 */
	EgressCust95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	EgressCust95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction(){return combinerFunction;}
	public Function getReducerFunction(){return reducerFunction;}
	public String getNameIdSource(){return nameIdSource;}


	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * This map is static and keyed by ordinal so that the static block can build it once every
	 * constant exists. Each value maps a data type to this measure's slot in that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Every type starts at zero, so the counter lookup below never unboxes null.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(EgressCust95PCubeMeasure m: EgressCust95PCubeMeasure.values()){
			// Taking the union gives a type listed by both the combiner and the reducer one slot
			// rather than two. A HashSet has no fixed iteration order, but each type keeps its own
			// counter, so the slots do not depend on that order.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet){
				// Example: if both TTS_B functions list ListLong and Buffer's functions list it
				// too, TTS_B gets slot 0 and Buffer slot 1, and typeLengthMap ends with ListLong
				// at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * This returns the map held inside measureIndexMap itself, so any change a caller makes to it
	 * alters later slot lookups for this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){return measureIndexMap.get(this.ordinal());}
	public Integer getIndex(DataType d) {return measureIndexMap.get(this.ordinal()).get(d);}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor looks up this measure's slot for one type. A type that neither of its
	 * functions lists has no entry and yields a null index, so call only the accessors for types
	 * the measure's functions list.
	 */
	public Long getLong(MeasureSet c){return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));}
	public ArrayList<Long> getListLong(MeasureSet c){return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));}
	public Double getDouble(MeasureSet c){return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));}
	public ArrayList<Double> getListDouble(MeasureSet c){return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));}
	public String getString(MeasureSet c){return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));}
	public ByteBuffer getCISByteBuffer(MeasureSet c){return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));}
	/**
	 * The long and Long overloads write the same slot.
	 */
	public void setLong(MeasureSet c, long data){c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);}
	public void setLong(MeasureSet c, Long data){c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);}
	public void setListLong(MeasureSet c, ArrayList<Long> data){c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);}
	public void setDouble(MeasureSet c, Double data){c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);}
	public void setListDouble(MeasureSet c, ArrayList<Double> data){c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);}
	public void setString(MeasureSet c, String data){c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);}
}
