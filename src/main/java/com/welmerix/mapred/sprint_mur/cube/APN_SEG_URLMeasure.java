/*
 * Lists the seven measures of the APN_SEG_URL cube, each holding a combiner and a reducer Function
 * taken from FunctionName entries, and fixes where each measure's values live in a shared
 * MeasureSet. Once every constant is built, the static block assigns one slot per DataType that a
 * measure's functions require. It tallies the per-type totals in typeLengthMap and each measure's
 * own slots in measureIndexMap by ordinal. newMeasureSet gives those totals to Collection.init,
 * and the typed get and set methods then reach a measure's slot in the matching list of the set.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum APN_SEG_URLMeasure implements MeasureInterface {
	
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
    SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	static EnumMap <DataType, Integer> typeLengthMap = null;
	/**
	 * Ordinal of each measure mapped to its DataType-to-slot table within the MeasureSet lists.
	 */
	static HashMap <Integer, EnumMap<DataType, Integer>> measureIndexMap = null; 
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		for (final com.welmerix.mapred.sprint_mur.cube.APN_SEG_URLMeasure m : com.welmerix.mapred.sprint_mur.cube.APN_SEG_URLMeasure.values()) {
			// The set removes duplicates, so a type listed by both the combiner and the reducer
			// still takes a single slot.
			final HashSet <DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			final EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// Iteration order of the HashSet does not matter, since each type counts separately; a
			// measure's slot for a type equals the number of earlier measures using that type, so
			// if all four measures before HIT_DURATION list ListLong, HIT_DURATION gets ListLong
			// slot 3.
			for (DataType d : typeSet) {
				int i = typeLengthMap .get(d).intValue();
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			
			// The layout thus depends on constant order, and adding a measure in the middle shifts
			// later measures that share its types.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	
	APN_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	/**
	 * Stores the source for getNameIdSource; every constant here uses the two-argument form, so
	 * that getter returns null for each of them.
	 */
	APN_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}


	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		// Hands over the per-type totals counted in the static block, which the accessors below
		// index into.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor finds this measure's slot for one DataType and applies it to the matching
	 * list; if the measure's functions do not list that type, the slot lookup returns null.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListLong) );
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) );
	}

	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) );
	}

	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) );
	}

	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) );
	}

	
	public String getString(MeasureSet c) {
		return c.lString.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListString) );
	}

	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) );
	}

	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) );
	}

	
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data );
	}

	
	/**
	 * Passes the Long reference unchanged, where the overload above autoboxes a primitive.
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data );
	}

	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data );
	}

	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data );
	}

	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data );
	}

	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data );
	}

	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data );
	}

	
	public void setString(MeasureSet c, String data) {
		c.lString.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListString),data );
	}

	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data );
	}

	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set( this.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data );
	}

	
}
