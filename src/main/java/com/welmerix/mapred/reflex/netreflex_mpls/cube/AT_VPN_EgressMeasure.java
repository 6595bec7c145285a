/*
 * Lists the measures of the AT_VPN_Egress cube, each pairing a combiner Function with a reducer
 * Function, and works out where each measure's values sit inside a MeasureSet. The static block
 * takes the union of the DataTypes both functions work on and gives the measure one slot per type
 * in it. It stores that slot map under the measure's ordinal, while typeLengthMap keeps the
 * running count per type. newMeasureSet passes those counts to Collection.init, and each typed
 * accessor reaches its type's list at the calling measure's slot.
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

public enum AT_VPN_EgressMeasure implements MeasureInterface {

	/**
	 * TTS_B sums and PEAK takes the maximum, and each applies the same function at the combine and
	 * the reduce stage.
	 */
	TTS_B (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	;




	/**
	 * Both are resolved once in the constructor from the FunctionGetInterface values passed in,
	 * and their type lists drive the slot layout below.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;


	AT_VPN_EgressMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	AT_VPN_EgressMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Keyed by ordinal(); each value maps a DataType to this measure's slot in the list for that
	 * type.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(AT_VPN_EgressMeasure m : AT_VPN_EgressMeasure.values()) {
			// Union of the types of both functions. The set keeps a type used by both stages from
			// taking two slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the set's iteration order changes no index and
			// only the order of the constants matters. For example, if both measures used only
			// ListLong, TTS_B would get slot 0 and PEAK slot 1, leaving the ListLong count at 2.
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
		// Returns null when neither of this measure's functions uses type d.
		return measureIndexMap.get(ordinal()).get(d);
	}


	/**
	 * The static block has finished before any call can run, so typeLengthMap already holds the
	 * complete counts here.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
	
		return m;
	}




	/**
	 * Each getter reads its type's slot for this measure. If the measure's functions lack that
	 * type, the index lookup yields null.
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
	 * Setters overwrite an existing slot in place, so the MeasureSet must already hold that slot,
	 * as one made by newMeasureSet is meant to for the types this measure uses.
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
