/*
 * Defines a cube's measure columns as enum constants, each pairing a combiner function with a
 * reducer function taken from FunctionName. A static block runs once all constants exist. It gives
 * every measure one slot index for each data type its two functions use, and keeps a running count
 * of slots per type across measures in declaration order. newMeasureSet builds a MeasureSet sized
 * from those counts, and the typed getters and setters read or write a measure's value at its slot
 * in that type's list. Reordering or inserting constants shifts the slots of every later measure.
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

public enum IngressProspectLandingCubeMeasure implements MeasureInterface {
    /**
     * TTS_B is declared first, so for each type its functions list it takes slot 0 of that type's
     * list.
     */
    TTS_B(FunctionName.SUM_LONG,
                FunctionName.SUM_LONG),
	/**
	 * The eight constants from here down all use CONCURRENT_FUNC_REDUCER for both roles. Each type
	 * in that function's list therefore gets eight consecutive slots, one per constant in
	 * declaration order, after any slot TTS_B already took for that type.
	 */
	Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	Buffer2(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,
            FunctionName.CONCURRENT_FUNC_REDUCER);
    
    /**
     * Resolved once in the constructor from the FunctionName passed in, and shared by every caller
     * of getCombinerFunction.
     */
    Function combinerFunction;

    Function reducerFunction;

    /**
     * Only the three-argument constructor sets this, and no constant here passes a source, so it
     * stays null for each.
     */
    String nameIdSource;

    /**
     * For each data type, the total number of slots all measures need together; newMeasureSet
     * sizes every MeasureSet from it.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by a measure's ordinal; maps each data type that measure's functions use to the
     * measure's slot in the list of that type.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

    static {
        // This runs after the enum constants are constructed, so values() and each constant's
        // functions are already set. Every type starts at zero so that the counter lookup below
        // never unboxes a null.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        for (IngressProspectLandingCubeMeasure m : values()) {
            // The union of the combiner and reducer type lists, so a type that both functions list
            // gets one slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                                                              .getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());

            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
                                                                                             DataType.class);
            // Each type has its own counter, so the set's iteration order does not affect the
            // indices. Example: if the first two measures both use ListLong, the first gets 0, the
            // second gets 1, and the ListLong total ends at 2.
            for (DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    private IngressProspectLandingCubeMeasure(FunctionGetInterface cf,
                                                      FunctionGetInterface rf) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private IngressProspectLandingCubeMeasure(FunctionGetInterface cf,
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
        // Types that this measure's functions do not list have no entry in the returned map.
        return measureIndexMap.get(this.ordinal());
    }

    public Integer getIndex(DataType d) {
    	// Returns null when neither of this measure's functions lists d.
    	return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        // Collection.init receives the totals shared by all measures, so one set has room for
        // every measure's slots.
        Collection.init(m, typeLengthMap);
        return m;
    }

    public Long getLong(MeasureSet c) {
        // Each typed accessor picks the MeasureSet list for its type and uses this measure's slot
        // in it. The type must be one this measure's functions list, or the slot lookup yields
        // null.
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
     * Overload for a primitive long; it writes the same slot as the Long overload below.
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
