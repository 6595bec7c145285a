/*
 * Declares seven measures of a cube, each combining a combiner function and a reducer function
 * resolved from FunctionName, and places each measure in slots of a MeasureSet. Each constant
 * resolves its functions when built. Afterwards the static block unions the type lists of both
 * functions, hands the measure one slot per distinct type, and files that per-type index map under
 * the measure's ordinal. newMeasureSet creates a set sized from the per-type totals, and the typed
 * accessors reach a measure's value through its slot for the requested type.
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

public enum RAT_SEG_DEV_URLMeasure implements MeasureInterface {
    DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
    CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

    /**
     * Assigned in the constructor and read by the static block, which is valid since enum
     * constants are initialized before that block.
     */
    Function combinerFunction;
    Function reducerFunction;
    /**
     * No constant here uses the three-argument constructor, so this is null for every measure.
     */
    String nameIdSource;
    /**
     * Per-type slot totals over all measures, passed to Collection.init when a set is created.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Indexed by ordinal(), so each map is tied to the measure's declaration position.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

    // Gives each measure a slot for every type used by its combiner or reducer function
    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        for (DataType d : DataType.values())
            typeLengthMap.put(d, 0);
        EnumMap<DataType, Integer> indexMap;
        for (RAT_SEG_DEV_URLMeasure m : RAT_SEG_DEV_URLMeasure.values()) {
            // Merging into a HashSet means a type listed by both functions gets a single slot used
            // by combiner and reducer alike. For HIT_COUNT, whose two functions are both SUM_LONG,
            // the union equals that function's own type list.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Counters are per type, so iteration order within the set does not affect any index;
            // only measure order does. For example, if the first two measures each list ListLong,
            // they take ListLong slots 0 and 1 and the total becomes 2.
            for (DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }

    }

    RAT_SEG_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    RAT_SEG_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
        nameIdSource = source;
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
        // Hands back the very map built in the static block, so changes by a caller affect all
        // later lookups for this measure.
        return measureIndexMap.get(ordinal());
    }

    public Integer getIndex(DataType d) {
        return measureIndexMap.get(ordinal()).get(d);
    }

    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        // No cube id is set, unlike newDimensionSet; the counts cover every measure.
        Collection.init(m, typeLengthMap);
        return m;
    }
    
    public Long getLong(MeasureSet c)
    {
        // Each accessor here chooses the list for one data type and this measure's slot within it;
        // the index map returns null when the measure's functions use no such type.
        return c.lLong.get(getDataTypeIndexMap().get(DataType.ListLong));
    }
    
    public ArrayList<Long> getListLong(MeasureSet c)
    {
        return c.llLong.get(getDataTypeIndexMap().get(DataType.ListListLong));
    }
    
    public Double getDouble(MeasureSet c)
    {
        return c.lDouble.get(getDataTypeIndexMap().get(DataType.ListDouble));
    }
    
    public ArrayList<Double> getListDouble(MeasureSet c)
    {
        return c.llDouble.get(getDataTypeIndexMap().get(DataType.ListListDouble));
    }
    
    public ByteBuffer getPCSAByteBuffer(MeasureSet c)
    {
        // PCSA and CIS buffers use separate lists and counters, so a measure's slot numbers in
        // them can differ.
        return c.lpcsaByteBuffer.get(getDataTypeIndexMap().get(DataType.ListPCSAByteBuffer));
    }
    
    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
    {
        return c.llpcsaByteBuffer.get(getDataTypeIndexMap().get(DataType.ListListPCSAByteBuffer));
    }
    
    public String getString(MeasureSet c)
    {
        return c.lString.get(getDataTypeIndexMap().get(DataType.ListString));
    }
    
    public ByteBuffer getCISByteBuffer(MeasureSet c)
    {
        return c.lcisByteBuffer.get(getDataTypeIndexMap().get(DataType.ListCISByteBuffer));
    }
    
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
    {
        return c.llcisByteBuffer.get(getDataTypeIndexMap().get(DataType.ListListCISByteBuffer));
    }
    
    public void setLong(MeasureSet c, long data)
    {
        c.lLong.set(getDataTypeIndexMap().get(DataType.ListLong), data);
    }
    
    public void setLong(MeasureSet c, Long data)
    {
        // Boxed overload, so a Long can be passed as is.
        c.lLong.set(getDataTypeIndexMap().get(DataType.ListLong), data);
    }
    
    public void setListLong(MeasureSet c, ArrayList<Long> data)
    {
        c.llLong.set(getDataTypeIndexMap().get(DataType.ListListLong), data);
    }
    
    public void setDouble(MeasureSet c, Double data)
    {
        c.lDouble.set(getDataTypeIndexMap().get(DataType.ListDouble), data);
    }
    
    public void setListDouble(MeasureSet c, ArrayList<Double> data)
    {
        c.llDouble.set(getDataTypeIndexMap().get(DataType.ListListDouble), data);
    }
    
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
    {
        c.lpcsaByteBuffer.set(getDataTypeIndexMap().get(DataType.ListPCSAByteBuffer), data);
    }
    
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
    {
        c.llpcsaByteBuffer.set(getDataTypeIndexMap().get(DataType.ListListPCSAByteBuffer), data);
    }
    
    public void setString(MeasureSet c, String data)
    {
        c.lString.set(getDataTypeIndexMap().get(DataType.ListString), data);
    }
    
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
    {
        c.lcisByteBuffer.set(getDataTypeIndexMap().get(DataType.ListCISByteBuffer), data);
    }
    
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
    {
        // As with the other setters, the slot is fixed by the static block, so the MeasureSet
        // should come from newMeasureSet of this enum for the positions to match.
        c.llcisByteBuffer.set(getDataTypeIndexMap().get(DataType.ListListCISByteBuffer), data);
    }


}
