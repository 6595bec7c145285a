/*
 * Gives each measure constant of this enum its own slots in a shared MeasureSet and reads and
 * writes values through them. There is one slot for each DataType that the constant's combiner or
 * reducer function uses. At class load the static block builds the layout: typeLengthMap counts
 * the slots each type needs, and measureIndexMap records which slot of each type belongs to each
 * constant. newMeasureSet passes those counts to Collection.init. Every typed getter and setter
 * looks up this constant's slot for its DataType and indexes the matching list of the given
 * MeasureSet.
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

public enum TOP_URL_BYTESMeasure implements MeasureInterface{
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Slot count per DataType across all constants; every type is seeded with zero so the counting
	 * loop can read any entry without a null check.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal(), mapping each constant to its own DataType-to-slot map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static{
	   typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	   measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values()){
			typeLengthMap.put(d,0);
		}
		// Slots are numbered here rather than in the constructors because enum constructors may
		// not read non-constant static fields such as typeLengthMap; this loop runs only after all
		// constants exist.
		for(TOP_URL_BYTESMeasure m: TOP_URL_BYTESMeasure.values()){
			// Merging both type lists into a HashSet gives a type used by both functions a single
			// slot: combiner {ListLong} with reducer {ListLong, ListDouble} takes two slots, not
			// three.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				// The running count is the next free slot. If an earlier constant took ListLong
				// slot 0, this one gets slot 1 and the count becomes 2; HashSet iteration order is
				// irrelevant because each type keeps its own counter.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i + 1);
				typeIndexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), typeIndexMap);
		}
	}

	/**
	 * Keeps only the Function each FunctionGetInterface supplies; nameIdSource stays null in this
	 * form.
	 */
	TOP_URL_BYTESMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	TOP_URL_BYTESMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {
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
	 * Valid only when this constant's functions include ListLong; otherwise the slot lookup yields
	 * null instead of an index. The same rule holds for every typed accessor below with its own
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
	 * Autoboxes the primitive into the same ListLong slot that the Long overload writes.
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
