/*
 * Defines the two measures of the AT_VPN_Ingress cube, a sum and a peak, each built from a
 * combiner and a reducer FunctionName, and places their values in a MeasureSet. During class
 * initialization the static block takes the union of the DataTypes each measure's two functions
 * list and assigns one slot per distinct type. For each type, slots are numbered in ordinal order
 * across the measures, and the totals land in typeLengthMap. newMeasureSet sizes a set from those
 * totals, and the typed getters and setters find their slot through measureIndexMap, keyed by the
 * measure's ordinal.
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

public enum AT_VPN_IngressMeasure implements MeasureInterface {

	/**
	 * TTS_B sums its values and PEAK keeps the maximum; each uses the same function for combining
	 * and for reducing.
	 */
	TTS_B ( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK ( FunctionName.MAX_LONG, FunctionName.MAX_LONG);

	/**
	 * Both functions are fetched once, when the constant is created.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for both constants, since each uses the two-argument constructor.
	 */
	String nameIdSource;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps an ordinal to that measure's per-type indexes. It is static and shared, so it is filled
	 * only once per class load.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	AT_VPN_IngressMeasure (FunctionGetInterface cf, FunctionGetInterface rf)
	{
		// This runs before the static block, so getFunction must not rely on this enum's static
		// maps, which are still null here.
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	AT_VPN_IngressMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for (AT_VPN_IngressMeasure m: AT_VPN_IngressMeasure.values()) {
			// The union removes duplicates, so a type that both the combiner and the reducer list
			// still takes one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList()); 
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d: typeSet) {
				// If SUM_LONG and MAX_LONG list a common type, TTS_B gets index 0 and PEAK gets
				// index 1 for it.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i); 
			}
			// Inserting a new constant before PEAK would change PEAK's ordinal and every index
			// computed after it.
			measureIndexMap.put(m.ordinal(), indexMap);

		}
	}

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource()	{
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Gives null when this measure's functions do not use type d.
	 */
	public Integer getIndex (DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sizes the set through Collection.init with typeLengthMap. Both measures share the per-type
	 * lists and differ only by index.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor needs an index for one fixed DataType. It works only for types that this
	 * measure's function type lists contain; otherwise the lookup is null.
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
	 * The setters mirror the getters: same index lookup, then the value in that slot is replaced.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Same slot as the primitive overload; only the parameter type differs.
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
	
	/**
	 * List-valued setters place the whole list in one slot of the outer per-type list.
	 */
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
