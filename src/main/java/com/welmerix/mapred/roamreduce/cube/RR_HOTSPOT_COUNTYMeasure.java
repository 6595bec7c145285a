/*
 * Describes the three measures of the RR_HOTSPOT_COUNTY cube and gives each one slots in a
 * MeasureSet's typed value lists. Each measure pairs a combiner Function with a reducer Function:
 * RR_HS_SUBS_COUNT uses MAX_LONG where the other two use SUM_LONG. The static block takes the
 * union of the data types each measure's two functions use and gives the measure one slot per type
 * in that union. It also totals the slots per type so that newMeasureSet can pass those totals to
 * Collection.init. Slot maps are stored by ordinal, and every typed accessor looks up this
 * measure's slot for its type, then reads or writes that position in the given set's matching
 * list.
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

public enum RR_HOTSPOT_COUNTYMeasure implements MeasureInterface {

	/**
	 * Both stages use SUM_LONG. Which data types that needs comes from the function's getTypeList,
	 * so the slots are decided there, not here.
	 */
	RR_DATA_TONNAGE   (FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	RR_VOICE_TONNAGE  (FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	/**
	 * MAX_LONG for both stages, so this measure's slot types come from that function's type list.
	 */
	RR_HS_SUBS_COUNT  (FunctionName.MAX_LONG, FunctionName.MAX_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Resolves each FunctionName to its Function once, at constant creation; nameIdSource stays
	 * null, as it does for all three shown constants.
	 */
	RR_HOTSPOT_COUNTYMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	RR_HOTSPOT_COUNTYMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	public String getNameIdSource(){
		return this.nameIdSource;
	}

	/**
	 * Running total of slots per DataType across all measures; the static block starts every type
	 * at zero before counting.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so reordering the constants changes which measure gets which slot map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	static{
		for( DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}

		for( RR_HOTSPOT_COUNTYMeasure m : RR_HOTSPOT_COUNTYMeasure.values()){

			// The HashSet drops a type that both functions list, so that type costs one slot, not
			// two. Its iteration order does not change the result, because each type has its own
			// counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// Worked example, assuming SUM_LONG and MAX_LONG each listed only ListLong:
			// RR_DATA_TONNAGE gets ListLong 0, RR_VOICE_TONNAGE gets 1 and RR_HS_SUBS_COUNT gets
			// 2. typeLengthMap then ends with ListLong at 3 and every other type at 0.
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither of this measure's functions uses type d.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * One set holds the slots of all three measures side by side, sized from the per-type totals
	 * computed above.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}


	
    /**
     * Each accessor reads or writes only the slot for its own type. For a type this measure's
     * functions do not use, the inner map has no entry, so the index is null.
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
     * The primitive and boxed overloads write the same ListLong slot.
     */
    public void setLong(MeasureSet c, long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
    }
    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
    }

    public void setDouble(MeasureSet c, Double data) {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
    }

    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
    }
}
