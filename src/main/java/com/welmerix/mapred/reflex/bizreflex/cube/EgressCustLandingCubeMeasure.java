/*
 * Defines the eleven measures of the EgressCustLandingCube, each carrying a combiner and a reducer
 * Function, and places their values in a single MeasureSet. When the class initializes, each
 * measure receives one slot for every distinct data type its two functions list, with slots
 * numbered per type in declaration order and stored under the measure's ordinal. newMeasureSet
 * hands the per-type slot counts to Collection.init. The typed getters and setters then use this
 * measure's slot to reach its value in the set's matching list.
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

public enum EgressCustLandingCubeMeasure implements MeasureInterface{
	/**
	 * TTS_B uses SUM_LONG for both stages, while the ten measures after it use
	 * CONCURRENT_FUNC_REDUCER for both. No constant passes a source, so getNameIdSource returns
	 * null for every measure here.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
	Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	On_net_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	Off_net_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER );

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * getFunction is called for each constant during class initialization, and the combiner and
	 * reducer accessors return the Function objects stored here.
	 */
	EgressCustLandingCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	EgressCustLandingCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction(){return combinerFunction;}
	public Function getReducerFunction(){return reducerFunction;}
	public String getNameIdSource(){return nameIdSource;}


	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * The index maps are held statically under each ordinal so that the static block can build
	 * them after all constants exist. Each maps a data type to the measure's slot within that
	 * type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Seeding every type with zero keeps the counter lookup below from returning null.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(EgressCustLandingCubeMeasure m: EgressCustLandingCubeMeasure.values()){
			// Merging the two type lists into a set gives a type shared by combiner and reducer a
			// single slot. HashSet order is not fixed, but the counters are per type, so the
			// assigned slots are the same whatever the order.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet){
				// Example: suppose CONCURRENT_FUNC_REDUCER lists a type that SUM_LONG does not.
				// Then Bit_Miles_BB gets slot 0 of that type, On_net_BB slot 1, and so on to
				// Buffer at slot 9, leaving a count of 10 for that type.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * The map returned is the one stored in measureIndexMap, not a copy, so modifying it changes
	 * every later slot lookup for this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){return measureIndexMap.get(this.ordinal());}
	public Integer getIndex(DataType d) {return measureIndexMap.get(this.ordinal()).get(d);}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every accessor resolves this measure's slot for one type before touching the set. A type
	 * that neither function lists has no entry and gives a null index, so only accessors for types
	 * this measure's functions list should be called.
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
	 * The primitive and boxed setLong overloads write the same slot.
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
