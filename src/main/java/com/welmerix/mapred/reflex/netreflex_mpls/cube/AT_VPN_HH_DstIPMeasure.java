/*
 * Lists the measures of the AT_VPN_HH_DstIP cube, each with a combiner and a reducer Function, and
 * maps each measure to its slots inside a MeasureSet. The static block merges the DataTypes of
 * both functions of a measure and gives that measure the next free slot for each type. It files
 * the result under the measure's ordinal. typeLengthMap ends with the total slots per type, which
 * newMeasureSet passes to Collection.init. The typed getters and setters then find the calling
 * measure's slot for their type.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_VPN_HH_DstIPMeasure implements MeasureInterface {

	/**
	 * TTS_HH is summed as a long and TTS_Perc as a double, each with the same function at the
	 * combine and the reduce stage.
	 */
	TTS_HH (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	TTS_Perc (FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),
	;




	/**
	 * Set once in the constructor; the type lists of these two functions decide which slots the
	 * measure gets.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;


	AT_VPN_HH_DstIPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	AT_VPN_HH_DstIPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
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

	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Indexed by ordinal(), so the order of the constants, not their names, ties each measure to
	 * its slot map.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(AT_VPN_HH_DstIPMeasure m : AT_VPN_HH_DstIPMeasure.values()) {
			// Merging into a set stops a type that both stages use from taking a second slot for
			// the same measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are per type, so the set's iteration order has no effect on the indices.
			// For example, if SUM_LONG used only ListLong and SUM_DOUBLE only ListDouble, both
			// measures would get slot 0 of their own type and each of those counts would end at 1.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}

	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Null when type d belongs to neither of this measure's functions.
		return measureIndexMap.get(ordinal()).get(d);
	}


	/**
	 * Every count is in place before this runs, because the static block completes before any
	 * static method call.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
	
		return m;
	}




	/**
	 * Each getter looks up this measure's slot for its type. A type outside the measure's
	 * functions gives a null index.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer (MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer (MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer (MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer (MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}


	/**
	 * Setters replace the value already in the slot, so the row must have been built with room for
	 * it, as newMeasureSet provides for the types this measure uses.
	 */
	public void setLong(MeasureSet c,long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c,ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c,ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c,String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
