/*
 * Lists the seven measures of the APN_DEV_WEBCAT cube, pairing each with the Function used at the
 * combine stage and the one used at the reduce stage. It also lays out where each measure's values
 * live in a MeasureSet. The static block collects, per measure, the data types its two functions
 * use and gives each type a slot from a per-type counter. It records the result in measureIndexMap
 * under the measure's ordinal, and typeLengthMap ends with the slot count per type. newMeasureSet
 * passes those counts to Collection.init, and every typed getter and setter resolves the measure's
 * slot for one type before reading or writing the matching list in the set.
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

public enum APN_DEV_WEBCATMeasure implements MeasureInterface {

  /**
   * Every constant uses the two-argument constructor, so nameIdSource stays null throughout. Only
   * CONC_HIT has different combiner and reducer functions.
   */
  DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
  SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
  CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;

  /**
   * Each Function is fetched once here, while the constant is built. The static block later asks
   * it for its type list.
   */
  APN_DEV_WEBCATMeasure(FunctionGetInterface cf,
      FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }

  APN_DEV_WEBCATMeasure(FunctionGetInterface cf,
      FunctionGetInterface rf, String source) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = source;
  }

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>
																				(DataType.class);

	/**
	 * Keyed by ordinal, so inserting or reordering constants changes which map a measure gets,
	 * along with its slots.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();


	static
	{
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (APN_DEV_WEBCATMeasure m : APN_DEV_WEBCATMeasure.values()) {
			// Uniting both type lists in a set gives a type used by both functions one shared
			// slot. CONC_HIT, whose two functions differ, gets a slot for each type either one
			// needs.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType , Integer>(DataType.class);
			// HashSet order does not matter for the numbering, since each type advances its own
			// counter; the ordinal order of measures is what fixes a slot. For example, if
			// SUM_LONG used only ListLong, DOWN_BYTES would take ListLong slot 0, UP_BYTES 1,
			// HIT_COUNT 2 and HIT_DURATION 3.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}


	/**
	 * Unlike the dimension sets, no cube id is assigned here; only typeLengthMap is passed on to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor reads the measure's index map and picks the slot for one type. If the
	 * measure's functions use no such type, the lookup yields null rather than a slot.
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
	/**
	 * Both overloads write the same ListLong slot; the long form is boxed.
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
