/*
 * Maps the three session measures onto slots in a shared MeasureSet. Once the constants exist, the
 * static block unions each constant's combiner and reducer type lists. It then gives each type a
 * slot counted per type across constants in declaration order, recording the result in
 * measureIndexMap by ordinal. typeLengthMap ends with the per-type totals, which newMeasureSet
 * passes to Collection.init. Each typed accessor resolves this constant's slot for its type and
 * then reads or writes that position in the matching list of the set.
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

public enum UserSessionMeasure implements MeasureInterface {
	/**
	 * All three constants pass SUM_LONG for both roles, so they report identical types and take
	 * consecutive slots within each type.
	 */
	SessionStartTime(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	SessionEndTime(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	LoginStatus(FunctionName.SUM_LONG,FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * All three constants use the two-argument constructor, so this stays null for each.
	 */
	String nameIdSource;

	private UserSessionMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private UserSessionMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;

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
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// The map returned is the live one stored by the static block, so editing it changes later
		// lookups.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Holds, per type, how many constants use it once the static block finishes; types no constant
	 * uses stay at zero.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Ordinal keys tie slots to declaration order, so inserting a constant before another moves
	 * that one's slots.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Zero entries for every type let the counter below unbox safely on first use.
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (UserSessionMeasure m : UserSessionMeasure.values()) {
			HashSet<DataType> t = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			// Merging into a set means a type used by both functions still costs this measure only
			// one slot.
			t.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> map = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : t) {
				// If SUM_LONG reports only ListLong, SessionStartTime gets slot 0, SessionEndTime
				// 1 and LoginStatus 2, with typeLengthMap ending at 3 for ListLong.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				map.put(d, i);

			}
			measureIndexMap.put(m.ordinal(), map);
		}
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sizing from typeLengthMap keeps the set's lists in line with the slots recorded above.
		Collection.init(m, typeLengthMap);
		return m;
	}

	
	@Override
	public Long getLong(MeasureSet c) {
		// When this measure has no slot for ListLong, the null index throws NullPointerException
		// on unboxing; each accessor below behaves alike for its own type.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		// The primitive argument is boxed to Long before storing; the next overload passes the
		// reference unchanged.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		// Writes only this measure's slot, so the other measures sharing the list keep their
		// values.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
