/*
 * Places each measure of this cube at fixed slots in a MeasureSet, one slot per DataType that the
 * measure's combiner or reducer function uses. The static block hands out slots by ordinal and
 * keeps a shared count per type. newMeasureSet uses those counts to size a set, and each getter or
 * setter looks up its slot by ordinal and DataType. No constants are declared, so the lookup table
 * stays empty and each count remains 0.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum TOP_URL_HITSMeasure implements MeasureInterface {
	/**
	 * With no constants, values() is empty and the static block only sets each count to 0.
	 */
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Both Functions are fetched from their FunctionGetInterface at constant creation and kept for
	 * the getters.
	 */
	TOP_URL_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction=cf.getFunction();
		this.reducerFunction=rf.getFunction();
	}
	
	TOP_URL_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource){
		this.combinerFunction=cf.getFunction();
		this.reducerFunction=rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	public Function getCombinerFunction(){
		return this.combinerFunction;
	}
	
	public Function getReducerFunction(){
		return this.reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	/**
	 * Slots needed per DataType by all measures combined; the only input Collection.init gets when
	 * newMeasureSet sizes a set.
	 */
	static EnumMap<DataType,Integer> typeLengthMap=new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's index in that type's
	 * container. It is filled in the static block because enum constructors cannot touch
	 * non-constant static fields.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap=new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		// Starting each type at 0 lets the counter lookup below always unbox a value.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(TOP_URL_HITSMeasure m : TOP_URL_HITSMeasure.values()){
			// The union of the combiner's and reducer's type lists; the HashSet keeps a shared
			// type to a single slot.
			HashSet<DataType> typeSet=new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap=new EnumMap<DataType,Integer>(DataType.class);
			// Counters are per type, so the set's iteration order does not matter. Example: if
			// measures X and Y both use ListDouble, X gets 0 and Y gets 1, and the ListDouble
			// count becomes 2.
			for(DataType d : typeSet){
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Gives back the stored map rather than a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Gives null for a DataType that neither of this measure's functions uses.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Every set created here shares one layout, fixed at class load, which the per-measure indexes
	 * assume.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m=new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor reads or writes position index(type) of the matching container in c, so c must
	 * have been sized from typeLengthMap, as newMeasureSet does.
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

	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Writes the same ListLong slot as the primitive overload above.
	 */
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

	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
