/*
 * Declares the three measures of the AT_P2A_INGRESS cube, each holding a combiner and a reducer
 * Function resolved from FunctionName values. Class initialization builds, per measure, a map from
 * every data type either function uses to a slot index. Indexes are counted per type across
 * measures in declaration order, and the totals are kept in typeLengthMap. newMeasureSet allocates
 * a MeasureSet sized by those totals. The typed accessors go from the measure's ordinal through
 * measureIndexMap to the data type's slot and read or write that element.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum AT_P2A_INGRESSMeasure implements MeasureInterface{
	
	/**
	 * Each constant uses SUM_LONG for both combining and reducing, and none sets nameIdSource.
	 */
	TTS_B( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
	TTS_F( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
	TTS_P( FunctionName.SUM_LONG, FunctionName.SUM_LONG );
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Per-type slot totals over all measures, seeded with zero for every type in the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Ordinal-keyed table of per-measure index maps; every accessor goes through it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	/**
	 * Calls getFunction on both arguments at construction, so the Function objects exist before
	 * the static block reads their type lists.
	 */
	AT_P2A_INGRESSMeasure( FunctionGetInterface cf, FunctionGetInterface rf )  {
		combinerFunction = cf.getFunction();
		reducerFunction  = rf.getFunction();
	}
	
	AT_P2A_INGRESSMeasure( FunctionGetInterface cf, FunctionGetInterface rf,  String source)  {
		combinerFunction = cf.getFunction();
		reducerFunction  = rf.getFunction();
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
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put (d, 0);
		}
		for(AT_P2A_INGRESSMeasure m : AT_P2A_INGRESSMeasure.values()) {
			// Taking the union in a HashSet means a type listed by both functions, or listed
			// twice, gets a single slot. Iteration order has no effect, because counters are kept
			// per type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The pre-increment count is the index. For example, if SUM_LONG listed only
				// ListLong, TTS_B would get slot 0, TTS_F 1 and TTS_P 2, leaving ListLong=3 in
				// typeLengthMap.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal to match the lookups in getIndex and the accessors.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sizes the lists from typeLengthMap and leaves the set's id untouched.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Valid only for a data type that this measure's combiner or reducer lists, since its index
	 * map has entries for no other types.
	 */
	public Long getLong (MeasureSet c){
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong (MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble (MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble (MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	/**
	 * PCSA and CIS buffers each have their own list and counter, so slots in one are numbered
	 * independently of the other.
	 */
	public ByteBuffer getPCSAByteBuffer (MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer (MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString (MeasureSet c){
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer (MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer (MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	/**
	 * Both setLong overloads target the same ListLong slot; one takes a primitive and the other a
	 * boxed value.
	 */
	public void setLong (MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong (MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	/**
	 * List-valued setters store an entire list in one slot of the outer list.
	 */
	public void setListLong (MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble (MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble (MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer (MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString (MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer (MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
