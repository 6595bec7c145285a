/*
 * Gives each measure fixed slot positions inside a shared MeasureSet, with a separate counter for
 * each DataType, and reads or writes a measure's value through that slot. The static block runs
 * once, after the enum constants exist. For each measure it merges the combiner and reducer type
 * lists and hands out the next free slot for each type. It records the per-type totals in
 * typeLengthMap and each measure's slots in measureIndexMap, keyed by ordinal. newMeasureSet
 * starts a fresh set from those totals, and each getter and setter indexes the matching typed list
 * with this measure's slot. No constants are declared, so the loop over the constants runs zero
 * times, every total stays 0 and measureIndexMap stays empty.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_SP_FLOWSMeasure implements MeasureInterface {
    /**
     * The lone semicolon ends an empty constant list; a constant added here must pass two
     * FunctionGetInterface values, plus an optional source string, to match a constructor.
     */
    ;

	/**
	 * Together with reducerFunction, the type list of this Function decides which typed slots this
	 * measure owns.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Set only by the three-argument constructor and null otherwise.
	 */
	String nameIdSource;

	/**
	 * Number of slots handed out per DataType across all constants; newMeasureSet passes it to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Slot map for each measure, keyed by ordinal() rather than by the constant, and filled once
	 * by the static block.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {

		// Seeds every type with 0 so the read-and-increment below never unboxes a null.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(TOP_SP_FLOWSMeasure m : TOP_SP_FLOWSMeasure.values()) {
			// The HashSet merges a type listed by both functions, so a measure gets one slot per
			// type, not two; the set's iteration order does not change the result because each
			// type has its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// Example: if two measures both use ListLong, the first takes slot 0 and raises
				// the total to 1, and the second takes slot 1 and leaves the total at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}

			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Resolves both functions once at construction, so the static block can read their type lists.
	 */
	private TOP_SP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private TOP_SP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Returns null for a type that neither function lists.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * A slot index for a type lies between 0 and one less than that type's total passed here, so
	 * the accessors expect a set built by this method.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter picks the typed list that matches its method (lLong for ListLong, llLong for
	 * ListListLong, and so on) at this measure's slot; the slot is null when the measure's
	 * functions do not list that type.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Both setLong overloads write the same slot; the primitive value is boxed at the call.
	 */
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	/**
	 * Setters replace the element at the slot rather than adding one, so the list must already
	 * reach that index.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

}
