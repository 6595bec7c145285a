/*
 * Defines the two measures of the AT_VPN_HH_SrcIP cube, each pairing a combiner and a reducer
 * Function taken from FunctionName entries, and places their values inside a MeasureSet. When the
 * class initializes, the static block gathers the DataTypes that each measure's two functions
 * report through getTypeList and gives that measure one slot per distinct type. Slots are numbered
 * per type across measures in ordinal order. typeLengthMap ends up holding the total slots per
 * type and feeds newMeasureSet. measureIndexMap, keyed by ordinal, lets every typed getter and
 * setter find the slot that belongs to the measure it is called on.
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

public enum AT_VPN_HH_SrcIPMeasure implements MeasureInterface {
/**
 * Combiner and reducer name the same function here, so the type-set merge in the static block
 * gives each measure one slot per type, not two.
 */
TTS_HH ( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
TTS_Perc ( FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE);

	/**
	 * Resolved once, in the constructor, from the FunctionName passed in.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Both constants use the two-argument constructor, so this stays null for each of them.
	 */
	String nameIdSource;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal. Each value maps a DataType to this measure's index within that type's
	 * list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	AT_VPN_HH_SrcIPMeasure (FunctionGetInterface cf, FunctionGetInterface rf)
	{
		// getFunction runs while the constants are being created, before the static block, so the
		// static maps are still null at this point.
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	AT_VPN_HH_SrcIPMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source)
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

		for (AT_VPN_HH_SrcIPMeasure m: AT_VPN_HH_SrcIPMeasure.values()) {
			// The HashSet merges the two type lists, so a type both functions use is counted once
			// for this measure. Its iteration order cannot change the indexes, because each type
			// occurs at most once per measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList()); 
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d: typeSet) {
				// As with the dimensions, the running count becomes the index. A type used by both
				// measures gets index 0 for TTS_HH and index 1 for TTS_Perc.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i); 
			}
			// Reordering the constants changes their ordinals, and with them which index map each
			// one finds.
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
	 * Returns null for a type that neither of this measure's functions lists.
	 */
	public Integer getIndex (DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sizes the set from typeLengthMap through Collection.init. The measures share each per-type
	 * list and are told apart only by their indexes.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every typed accessor looks up this measure's index for one fixed DataType. Only the
	 * accessors whose type appears in the functions' getTypeList have an index; for the others the
	 * lookup yields null.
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
	 * The setters use the same index lookup as the getters and replace whatever value that slot
	 * held.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Writes the same slot as the primitive overload; the only difference is the argument type.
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
	
	/**
	 * As with every list-valued accessor, this needs a ListListDouble index, which exists only if
	 * one of the measure's functions lists that type.
	 */
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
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
