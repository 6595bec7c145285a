/*
 * Contract for measure enums that Cube reads to build its definition, plus default typed accessors
 * into a MeasureSet. Each accessor picks the MeasureSet field for one DataType and uses getIndex
 * of that type as the position. As a result, a measure reads and writes only its own slot among
 * the measures sharing that type.
 */
package com.welmerix.mapred.common.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.function.Function;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Measures interface contains property for Measure. Most of the methods are implemented by Enumeration {@link Enum}. 
 *
 */
public interface MeasureInterface {

	/**
	 * Cube merges this function's DataTypes with the reducer's when assigning the measure's slots,
	 * and both functions receive the same index map.
	 */
	public Function getCombinerFunction();
	
	public Function getReducerFunction();
	
	/**
	 * May return null; Cube then leaves the measure out of nameIdSourceForMeasureSet.
	 */
	public String getNameIdSource();

	/**
	 * Stored by Cube as this measure's entry in measureDefinition.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap();

	/**
	 * Position of this measure in the set's list for the type; null where its functions use none.
	 */
	public Integer getIndex(DataType d);

	default Long getLong(MeasureSet c) {
		return c.lLong.get(getIndex(DataType.ListLong));
	}

	/**
	 * Overloaded with the primitive form below; both target the ListLong slot.
	 */
	default void setLong(MeasureSet c, Long data) {
		c.lLong.set(getIndex(DataType.ListLong), data);
	}

	default void setLong(MeasureSet c, long data) {
		c.lLong.set(getIndex(DataType.ListLong), data);
	}

	/**
	 * List-valued types such as ListListLong hold one whole list per measure, located by that
	 * type's own index, which is looked up separately from the ListLong index.
	 */
	default ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(getIndex(DataType.ListListLong));
	}

	default void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(getIndex(DataType.ListListLong), data);
	}

	default Double getDouble(MeasureSet c) {
		return c.lDouble.get(getIndex(DataType.ListDouble));
	}

	default void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(getIndex(DataType.ListDouble), data);
	}

	default ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(getIndex(DataType.ListListDouble));
	}

	default void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(getIndex(DataType.ListListDouble), data);
	}

	/**
	 * The ByteBuffer and list-of-ByteBuffer accessors follow the same pattern for the PCSA and CIS
	 * types, each with its own index.
	 */
	default ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(getIndex(DataType.ListPCSAByteBuffer));
	}

	default void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(getIndex(DataType.ListPCSAByteBuffer), data);
	}

	default ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(getIndex(DataType.ListListPCSAByteBuffer));
	}

	default void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(getIndex(DataType.ListListPCSAByteBuffer), data);
	}

	default String getString(MeasureSet c) {
		return c.lString.get(getIndex(DataType.ListString));
	}

	default void setString(MeasureSet c, String data) {
		c.lString.set(getIndex(DataType.ListString), data);
	}

	default ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(getIndex(DataType.ListCISByteBuffer));
	}

	default void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(getIndex(DataType.ListCISByteBuffer), data);
	}

	default ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(getIndex(DataType.ListListCISByteBuffer));
	}

	default void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(getIndex(DataType.ListListCISByteBuffer), data);
	}
}
