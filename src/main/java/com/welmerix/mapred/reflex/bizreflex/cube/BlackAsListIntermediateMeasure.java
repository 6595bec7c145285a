/*
 * Defines the measures of the intermediate BlackAsList cube as an enum, with one constant, Valid,
 * whose combiner and reducer are both the SUM_LONG function. At class load, a static block
 * collects the data types each measure's two functions use, gives the measure one slot per
 * distinct type, and counts the slots per type across all measures. Those counts are the layout
 * that newMeasureSet passes to Collection.init. The many typed getters and setters locate a value
 * by looking up the measure's slot for the matching type through its ordinal.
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

public enum BlackAsListIntermediateMeasure implements MeasureInterface{

	/**
	 * Uses SUM_LONG for both the combine and reduce steps.
	 */
	Valid(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;

	/**
	 * Resolved from the FunctionGetInterface once, in the constructor, so every call to the
	 * getters returns the same Function instance.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	BlackAsListIntermediateMeasure(FunctionGetInterface cf,FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	/**
	 * Overload that also records a name-id source. With the two-argument constructor,
	 * getNameIdSource returns null.
	 */
	BlackAsListIntermediateMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String nameIdSource){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
	 */
	@Override
	public Function getCombinerFunction(){
		return combinerFunction;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
	 */
	@Override
	public Function getReducerFunction(){
		return reducerFunction;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Total slots per data type across all measures, used as the MeasureSet layout.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Keyed by constant ordinal, mapping each measure to its slot index for every data type its
	 * functions use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static {
		// Every data type is given a starting count of zero so that the unboxing in the loop is
		// defined for any type a function lists.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.class.getEnumConstants()){
			typeLengthMap.put(d, 0);
		}
		for (BlackAsListIntermediateMeasure m : BlackAsListIntermediateMeasure.class.getEnumConstants()) {
			// Takes the union of the combiner and reducer type lists so that a type both functions
			// use gets one slot, not two. HashSet iteration order does not change the result,
			// because each type is counted separately.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet){
				// Index is the count for this type before increment. For example, if Valid's
				// functions use ListLong and it is the first measure, it gets ListLong index 0 and
				// the ListLong count becomes 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Entries are keyed by ordinal, so reordering the constants changes the keys, but the
			// map is rebuilt on every class load.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		// Returns the shared map built in the static block, not a copy.
		return measureIndexMap.get(this.ordinal());
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	@Override
	public Integer getIndex(DataType d) {
		// Yields null for any data type that neither of this measure's functions lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * No id is set here, unlike the dimension sets; the set only gets its per-type slots from the
	 * counts.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter and setter below reaches one per-type list in the set at this measure's index
	 * for that type. Only types listed by the measure's combiner or reducer have an index, so the
	 * other accessors have no slot to resolve for this measure.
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
	 * Primitive overload that autoboxes before storing.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
