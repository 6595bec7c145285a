/*
 * Describes the SGTP_CUBE measures, each pairing a combiner function with a reducer function, and
 * maps every measure to its own slots in the typed lists of a MeasureSet. Class initialization
 * builds the constants first. A static pass then collects the DataTypes that both functions of a
 * measure use and hands out per-type indices in declaration order. newMeasureSet passes the
 * resulting per-type totals to Collection.init, and the typed getters and setters find a measure's
 * slot through its ordinal in measureIndexMap. A measure has slots only for the types its
 * functions list.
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

public enum SGTP_CUBEMeasure implements MeasureInterface {

	/**
	 * Every constant passes the same FunctionName for combiner and reducer; only STRING_FIXED also
	 * names a nameIdSource.
	 */
	DOUBLE_FIXED (FunctionName.LATEST_DOUBLE,FunctionName.LATEST_DOUBLE), DOUBLE_INCREMENTAL (FunctionName.BKSUM_DOUBLE,FunctionName.BKSUM_DOUBLE), DOUBLE_GAUGE (FunctionName.SUM_DOUBLE,FunctionName.SUM_DOUBLE),STRING_FIXED (FunctionName.LATEST_STRING,FunctionName.LATEST_STRING,"SNT_BLK_METRIC_GENERIC_BS"),		;

	Function combinerFunction;
	Function reducerFunction;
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

		// Although it appears above the constructors, this block runs after all four constants are
		// built, so getCombinerFunction and getReducerFunction already return set values.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(SGTP_CUBEMeasure m : SGTP_CUBEMeasure.values()) {

			// The union drops a type listed by both functions, so such a type gets one shared slot
			// per measure, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// HashSet iteration order is not fixed, but it does not change the indices, because
			// each DataType has its own counter in typeLengthMap.
			for(DataType d : typeSet) {

				// For example, if DOUBLE_FIXED, DOUBLE_INCREMENTAL and DOUBLE_GAUGE each use
				// ListDouble, they get ListDouble indices 0, 1 and 2, and typeLengthMap ends at 3
				// for that type.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);

				indexMap.put(d, i);
			}

			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Resolves each FunctionName to its Function object at constant construction, so the getters
	 * below return the stored Function directly.
	 */
	SGTP_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	SGTP_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
		// Returns the shared map itself, so changes made through it alter the indices that every
		// later get and set of this measure uses.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * No id is assigned here; the set is only prepared through Collection.init with the per-type
	 * totals from the static block.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
    }

	/**
	 * The ordinal lookup finds this measure's index map; if the measure's functions list no
	 * ListLong, the inner get returns null and no slot exists to read.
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
