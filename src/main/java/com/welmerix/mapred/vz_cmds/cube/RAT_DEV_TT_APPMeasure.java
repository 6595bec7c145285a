/*
 * Declares the seven measures of a second cube, each with its own combiner function and reducer
 * function, and assigns each measure slots in a MeasureSet. After the constants exist, the static
 * block merges the type lists of each measure's two functions and gives the measure the next free
 * index per type. Those indices go into measureIndexMap under the measure's ordinal, and the
 * per-type totals go into typeLengthMap. newMeasureSet allocates a set from the totals, and the
 * typed accessors use the stored index to reach a measure's slot in the list for that type.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_DEV_TT_APPMeasure implements MeasureInterface{


    /**
     * Each constant is built with two arguments, leaving nameIdSource null. Only CONC_FLOW pairs a
     * combiner with a different reducer.
     */
    DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    FLOW_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    FLOW_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    PEAK_FLOW_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    SUBCR_COUNT (FunctionName.PCSA, FunctionName.PCSA),
    CONC_FLOW (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
    ;

    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Running total of slots per data type, starting at 0 for every type; newMeasureSet hands it
     * to Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Maps each measure's ordinal to its own type-to-index map.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    
    static {
        for(DataType d: DataType.values())
            typeLengthMap.put(d, 0);
        for(RAT_DEV_TT_APPMeasure m: RAT_DEV_TT_APPMeasure.values())
        {
            // Merging into a set collapses duplicates, so a type needed by both functions is given
            // one slot rather than two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Each type keeps its own counter, so the set's iteration order does not matter. As a
            // worked case, if DOWN_BYTES, UP_BYTES and FLOW_COUNT each took one ListLong slot,
            // FLOW_DURATION would receive ListLong index 3, provided its functions list ListLong.
            for(DataType d: typeSet)
            {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /**
     * Only stores the two functions, because the static maps are still null while enum constants
     * are being created.
     */
    RAT_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
    {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    RAT_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
    {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
        nameIdSource = source;
    }

    public Function getCombinerFunction()
    {
        return combinerFunction;
    }

    public Function getReducerFunction()
    {
        return reducerFunction;
    }

    public String getNameIdSource()
    {
        return nameIdSource;
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap()
    {
        return measureIndexMap.get(this.ordinal());
    }
    
    /**
     * Yields null for a type that neither of this measure's functions lists.
     */
    public Integer getIndex(DataType d)
    {
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * No cube id is assigned here, in contrast with newDimensionSet.
     */
    public static MeasureSet newMeasureSet()
    {
        MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
        return m;
    }
    
    /**
     * Resolves the measure's map by ordinal, then its ListLong index, and reads that entry of
     * lLong. The other typed getters and setters work the same way on their own lists.
     */
    public Long getLong(MeasureSet c)
    {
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

    public String getString(MeasureSet c)
    {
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
     * The index was computed from the same counts used to build sets in newMeasureSet, so the set
     * passed in should come from there.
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

    public void setString(MeasureSet c, String data)
    {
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
