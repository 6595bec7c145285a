/*
 * Defines the SS7LINK_CUBE measures, where each constant binds a combiner Function and a reducer
 * Function and owns index slots in a MeasureSet's typed lists. Enum construction resolves the
 * functions. The static block that follows unions the DataTypes of both functions per measure and
 * numbers them per type in declaration order. newMeasureSet hands the accumulated per-type totals
 * to Collection.init, and every typed accessor goes through measureIndexMap by ordinal to reach
 * the measure's slot for that type. A type that a measure's functions do not list has no slot
 * behind it.
 */
package com.welmerix.mapred.bulkstats.cube;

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

public enum SS7LINK_CUBEMeasure implements MeasureInterface {

	/**
	 * All four constants give the same FunctionName for both phases; STRING_FIXED alone carries a
	 * nameIdSource, which is left null on the others.
	 */
	DOUBLE_FIXED (FunctionName.LATEST_DOUBLE,FunctionName.LATEST_DOUBLE), DOUBLE_INCREMENTAL (FunctionName.BKSUM_DOUBLE,FunctionName.BKSUM_DOUBLE), DOUBLE_GAUGE (FunctionName.SUM_DOUBLE,FunctionName.SUM_DOUBLE),STRING_FIXED (FunctionName.LATEST_STRING,FunctionName.LATEST_STRING,"SNT_BLK_METRIC_GENERIC_BS"),		;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Set only by the three-argument constructor, which STRING_FIXED alone uses.
	 */
	String nameIdSource;

	/*
	 * measureIndexMap has, for all enums, map from the DataType to the position (index),
	 *  of the data elements of that type, in the Measure Arrays
	 *   
	 *   For each measure(combinerFunction+reducerFunction), there is a separate map. 
	 *   measureIndexMap links measure(in the form of its ordinal), to its map
	 *   
	 *   typeLengthMap gives the total count for each DataType which must be used while 
	 *   initializing the Measure Arrays
	 */

	static EnumMap<DataType, Integer> typeLengthMap;
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {

		// The constants are static fields declared first, so they and their functions exist by the
		// time this block runs, despite its place above the constructors.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(SS7LINK_CUBEMeasure m : SS7LINK_CUBEMeasure.values()) {

			// Combining the two type lists in a set means a type used by both functions still
			// takes only one index for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// The set's iteration order can vary without effect, since each DataType keeps an
			// independent count.
			for(DataType d : typeSet) {

				// Example: were STRING_FIXED the only measure using ListString, it would get index
				// 0 and typeLengthMap would end at 1 for ListString.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);

				indexMap.put(d, i);
			}

			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	SS7LINK_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		// getFunction is called here so each measure stores Function objects, which
		// getCombinerFunction and getReducerFunction return directly.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	SS7LINK_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d){
		// Gives null when this measure's functions do not use d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
    }

	public Long getLong(MeasureSet c){
		// Two lookups: the ordinal leads to the index map, then ListLong leads to a position in
		// c.lLong; with no ListLong slot the position is null.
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
	 * Writes to the same position getLong reads; callers with a boxed value use the Long overload
	 * below.
	 */
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
