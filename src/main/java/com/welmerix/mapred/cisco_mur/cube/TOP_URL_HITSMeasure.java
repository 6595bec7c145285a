/*
 * Lays out the slots this enum's measure constants occupy in a MeasureSet and accesses them. Each
 * constant gets one slot for each distinct DataType across its combiner's and reducer's type
 * lists. The static initializer fills typeLengthMap with per-type totals and measureIndexMap with
 * each ordinal's slots. newMeasureSet sizes a set from the totals, and every accessor resolves
 * this constant's slot for one DataType before indexing the matching list of the MeasureSet it is
 * given.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_URL_HITSMeasure implements MeasureInterface{
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Total slots needed per DataType; all types start at zero so every lookup in the counting
	 * loop finds a value.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Per-ordinal map from DataType to the slot index that constant owns.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static{
	   typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	   measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values()){
			typeLengthMap.put(d,0);
		}
		// Computed after the constants are built; enum constructors cannot read non-constant
		// statics such as this map.
		for(TOP_URL_HITSMeasure m: TOP_URL_HITSMeasure.values()){
			// The set removes duplicates, so a type listed by both functions costs one slot;
			// {ListString} and {ListString, ListLong} need two slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				// Slot taken equals the count so far: a second constant using ListDouble gets slot
				// 1 and raises the count to 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i + 1);
				typeIndexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), typeIndexMap);
		}
	}

	/**
	 * Stores the Functions obtained from cf and rf; nameIdSource is left null unless the
	 * three-argument form is used.
	 */
	TOP_URL_HITSMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	TOP_URL_HITSMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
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
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Requires ListLong among this constant's function types; otherwise the slot lookup returns
	 * null rather than an index. Each typed accessor below has the same requirement for its
	 * DataType.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Autoboxes and shares the ListLong slot with the Long overload.
	 */
	public void setLong(MeasureSet c,long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	
	public void setLong(MeasureSet c,Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c,ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	
	public void setDouble(MeasureSet c,Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	
	public void setListDouble(MeasureSet c,ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	
	public void setString(MeasureSet c,String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	
	public void setCISByteBuffer(MeasureSet c,ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
}
