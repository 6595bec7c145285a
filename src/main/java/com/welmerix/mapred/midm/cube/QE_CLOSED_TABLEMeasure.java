/*
 * Describes the QE_CLOSED_TABLE cube's measures and maps each one to typed slots in a MeasureSet.
 * Each measure pairs a combiner function with a reducer function. The static block takes the union
 * of the data types both functions list and gives the measure one slot per type. That slot is
 * numbered by how many measures with a lower ordinal use the same type. measureIndexMap keys these
 * per-type indexes by ordinal, and newMeasureSet lays out a set from the totals in typeLengthMap.
 * Each typed getter or setter resolves the measure's index for its type, then reads or writes the
 * matching list in the set.
 */
package com.welmerix.mapred.midm.cube;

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

public enum QE_CLOSED_TABLEMeasure implements MeasureInterface {

	/**
	 * The constant list is empty, so values() returns no measures and the static block leaves
	 * every total in typeLengthMap at 0.
	 */
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Resolves both Function objects once, when the constant is created, through the supplied
	 * getters; nameIdSource stays null with this form.
	 */
	QE_CLOSED_TABLEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	QE_CLOSED_TABLEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (QE_CLOSED_TABLEMeasure m: QE_CLOSED_TABLEMeasure.values()) {
			// The union lets a type listed by both the combiner and the reducer share one slot
			// instead of taking two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not change the result, because each type advances its
			// own counter. If measure 0 lists ListLong and ListDouble and measure 1 lists
			// ListLong, measure 1 gets ListLong index 1, and the totals become ListLong 2 and
			// ListDouble 1.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal, so reordering the constants changes which slots each measure owns.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		// Unlike the dimension set, no cube id is assigned here; only the per-type totals are
		// passed to Collection.init.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	public Long getLong(MeasureSet c) {
			// A measure whose functions list no ListLong type has no entry for it, and the index
			// lookup yields null.
			return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
			return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
			return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
			return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
			return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
			return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
			return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
			return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
			return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	

	public void setLong(MeasureSet c, long data) {
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
			c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
			c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
			c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
			c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
			c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
			c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	

}
