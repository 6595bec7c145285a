/*
 * Describes nine measures of a cube and maps each onto the typed value lists of a MeasureSet.
 * Every constant holds a combiner and a reducer Function. Once the constants exist, the static
 * block merges the types each pair lists, gives the measure one slot per type, and keeps a running
 * count of slots per DataType. newMeasureSet hands those counts to Collection.init. Each getter or
 * setter then uses the constant's ordinal to find its index map, and the DataType to find the slot
 * in the matching list of the MeasureSet.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum SUBCR_IBMeasure implements MeasureInterface {
	
	/**
	 * Every measure uses FunctionName.NOP for both phases, so all nine share one type set. Each
	 * type NOP lists gets nine slots, numbered from 0 for PortStart to 8 for DummyIP in
	 * declaration order.
	 */
	PortStart( FunctionName.NOP, FunctionName.NOP ),
	PortEnd ( FunctionName.NOP, FunctionName.NOP ),
	StartTime( FunctionName.NOP, FunctionName.NOP ),
	EndTime ( FunctionName.NOP, FunctionName.NOP ),
	PrivateIP ( FunctionName.NOP, FunctionName.NOP ),
	IMSI ( FunctionName.NOP, FunctionName.NOP ),
	MDN ( FunctionName.NOP, FunctionName.NOP ),
	Flag ( FunctionName.NOP, FunctionName.NOP ),
	DummyIP ( FunctionName.NOP, FunctionName.NOP );

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Slots each DataType needs in a MeasureSet across all measures; each DataType starts at zero
	 * and stays there if no measure lists it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Index map for each measure, keyed by the constant's ordinal.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(SUBCR_IBMeasure m : SUBCR_IBMeasure.values()) {
			// Merging the combiner and reducer lists in a HashSet gives a type named by both only
			// one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// For a type t from NOP's list, PortStart reads 0 and leaves the count at 1,
				// PortEnd reads 1 and leaves 2, and after DummyIP the count for t is 9.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	SUBCR_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	/**
	 * No constant uses this constructor, so nameIdSource is null for all nine measures.
	 */
	SUBCR_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	/**
	 * The MeasureSet is laid out only from this enum's per-type counts, so the slot indexes used
	 * by the accessors fit it.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	//setter and getter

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
	 * The primitive and boxed overloads write the same lLong slot.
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

	public void setCISByteBuffer(MeasureSet c, ByteBuffer byteBuffer) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), byteBuffer);

	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);

	}
	//end setter and getter
}
