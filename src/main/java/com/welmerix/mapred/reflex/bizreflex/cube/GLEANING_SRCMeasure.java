/*
 * Defines the GLEANING_SRC cube's measures, each made of a combiner and a reducer function, and
 * works out where each measure's values live in a MeasureSet. Loading the enum runs the static
 * block, which takes the union of the data types the two functions declare. It assigns the measure
 * the next free index for each of those types, stores that index map under the measure's ordinal
 * and tallies the slots each type needs. newMeasureSet creates a MeasureSet sized by the tally,
 * and the typed accessors fetch this measure's index for one type before reading or writing the
 * set.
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

public enum GLEANING_SRCMeasure implements MeasureInterface {
    /**
     * This is the only measure, and it uses SUM_LONG for both the combiner and the reducer step.
     * The slots it gets therefore depend on that function's type list.
     */
    TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	;
    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
	/**
	 * Holds the slot totals per data type over all measures. Every type is zeroed before any
	 * measure is counted.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps the ordinal of a measure to the index it holds for each data type its functions use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    
    /**
     * The function objects are fetched at once, so the static block can read their type lists once
     * all constants exist.
     */
    GLEANING_SRCMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    GLEANING_SRCMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
    
    @Override
    public String getNameIdSource() {
    	return nameIdSource;
    }

    static {

        for (DataType d : DataType.values())
        {
	        typeLengthMap.put(d, 0);
        }

        for (GLEANING_SRCMeasure m: values())
        {
	        // Duplicates collapse in the set, so a type named by both functions takes one slot,
	        // not two. With this single measure, each type it uses would get index 0 and a count
	        // of 1.
	        HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
	        typeSet.addAll(m.getReducerFunction().getTypeList());
	        EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

	        // Each type has its own counter and appears at most once per measure, so the hash
	        // set's iteration order has no effect on the indices.
	        for (DataType d : typeSet)
	        {
		        int i = typeLengthMap.get(d);
		        typeLengthMap.put(d, i + 1);
		        indexMap.put(d, i);
	        }
	        measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return measureIndexMap.get(this.ordinal());
    }
    
    @Override
    public Integer getIndex(DataType d) {
    	// Looks up the ordinal entry first. A type this measure does not use yields null.
    	return measureIndexMap.get(this.ordinal()).get(d);
    }


    /**
     * Collection.init gets the per-type totals, and no cube id is set on the measure set.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    public Long getLong(MeasureSet c) {
        return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }

    public ArrayList<Long> getListLong(MeasureSet c)
    {
        return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
    }

    public Double getDouble(MeasureSet c)
    {
        return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }

    public ArrayList<Double> getListDouble(MeasureSet c)
    {
        return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }

    public ByteBuffer getPCSAByteBuffer(MeasureSet c)
    {
        return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }

    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
    {
        return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }

    public String getString(MeasureSet c) {
        return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }
    
    public ByteBuffer getCISByteBuffer(MeasureSet c)
    {
        return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }

    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
    {
        return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }

    /**
     * The two setLong overloads differ only in taking a primitive or a boxed value. Both target
     * the ListLong slot, which exists only if this measure's functions use ListLong.
     */
    public void setLong(MeasureSet c, long data)
    {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setLong(MeasureSet c, Long data)
    {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data)
    {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }

    public void setDouble(MeasureSet c, Double data)
    {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data)
    {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
    {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
    {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }

    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
    {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
    {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }

}
