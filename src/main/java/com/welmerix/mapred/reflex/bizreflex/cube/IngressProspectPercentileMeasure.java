/*
 * Defines a cube's measures as enum constants; here there is only TTS_B, which is combined and
 * reduced with SUM_LONG. A static block, run after the constant exists, assigns each measure a
 * slot for every data type in the union of its two functions' type lists, and totals the slots per
 * type. newMeasureSet sizes a MeasureSet from those totals, and each typed getter or setter reads
 * or writes the list for its type at the measure's slot. With a single measure, every slot it
 * holds is index 0.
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

public enum IngressProspectPercentileMeasure implements MeasureInterface {
    /**
     * This is the only constant, so each type SUM_LONG lists gets slot 0 and a total of one.
     */
    TTS_B(FunctionName.SUM_LONG,
                FunctionName.SUM_LONG);
    
    /**
     * Resolved from the FunctionName in the constructor and returned unchanged by
     * getCombinerFunction.
     */
    Function combinerFunction;

    Function reducerFunction;

    /**
     * Only the three-argument constructor sets this, and TTS_B uses the two-argument one, so it
     * stays null.
     */
    String nameIdSource;

    /**
     * For each data type, the slot total across all measures; zero for any type that SUM_LONG does
     * not list.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by measure ordinal; each inner map gives that measure's slot for every type its
     * functions use.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

    static {
        // Enum constants are built before this block runs, so values() and their functions are
        // ready here.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        for (IngressProspectPercentileMeasure m : values()) {
            // A HashSet merges the two lists, so a type listed by both functions gets a single
            // slot.
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                                                              .getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());

            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
                                                                                             DataType.class);
            // Each type keeps its own counter, so the iteration order is irrelevant. Example: if
            // SUM_LONG lists only ListLong, TTS_B gets ListLong slot 0 and the ListLong total
            // becomes 1.
            for (DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    private IngressProspectPercentileMeasure(FunctionGetInterface cf,
                                                      FunctionGetInterface rf) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private IngressProspectPercentileMeasure(FunctionGetInterface cf,
                                                      FunctionGetInterface rf, String source) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
        nameIdSource = source;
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
   
    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        // Types absent from this measure's functions have no entry in the returned map.
        return measureIndexMap.get(this.ordinal());
    }

    public Integer getIndex(DataType d) {
    	// Returns null when d is not among this measure's function types.
    	return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        // The totals cover all measures, so a single set holds every measure's values.
        Collection.init(m, typeLengthMap);
        return m;
    }

    public Long getLong(MeasureSet c) {
        // Each typed accessor looks up this measure's slot for its type, then indexes the matching
        // MeasureSet list; a type the functions do not list yields a null slot.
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
     * Overload for a primitive long; it targets the same slot as the Long overload below.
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

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }


}
