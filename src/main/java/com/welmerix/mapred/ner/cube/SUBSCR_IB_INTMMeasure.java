/*
 * Lists the eighteen measures of the SUBSCR_IB_INTM cube, each built with FunctionName.NOP as both
 * combiner and reducer, and maps each one to a slot in a shared MeasureSet. A static pass merges
 * each measure's combiner and reducer type lists, gives the measure the next free slot per type,
 * and totals the slots per type. newMeasureSet lays out a set from those totals. The typed getters
 * and setters then reach one list element through the measure's ordinal and the DataType's slot.
 */
package com.welmerix.mapred.ner.cube;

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

public enum SUBSCR_IB_INTMMeasure implements MeasureInterface {
	/**
	 * All constants share the same NOP pair. Given one fixed type list for NOP, they all need the
	 * same types, so the ordinal equals the slot for each of those types: MODELNME 0, OPRTGSYSDES
	 * 1, up to ZIP_CODE 17. Inserting a constant in the middle shifts the slot of every later one.
	 */
	MODELNME(FunctionName.NOP,FunctionName.NOP),
	OPRTGSYSDES(FunctionName.NOP,FunctionName.NOP),
	TCHNYCD(FunctionName.NOP,FunctionName.NOP),
	SUBSTYPE(FunctionName.NOP,FunctionName.NOP),
	NETWORK_SEGMENT(FunctionName.NOP,FunctionName.NOP),
	MANUFACTURER(FunctionName.NOP,FunctionName.NOP),
	DEV_SEGMENT(FunctionName.NOP,FunctionName.NOP),
	MDN(FunctionName.NOP,FunctionName.NOP),
	CO_NME(FunctionName.NOP,FunctionName.NOP),
	LIAB_CD(FunctionName.NOP,FunctionName.NOP),
	GEO_99(FunctionName.NOP,FunctionName.NOP),
	NER_SUBSCR_SEGMENT(FunctionName.NOP,FunctionName.NOP),
	NER_NETWORK_TYPE(FunctionName.NOP,FunctionName.NOP),
	VERSION(FunctionName.NOP,FunctionName.NOP),
	NER_USAGE_TYPE(FunctionName.NOP,FunctionName.NOP),
	DEV_SEGMENT_VOICE(FunctionName.NOP,FunctionName.NOP),
	SUBCRID(FunctionName.NOP,FunctionName.NOP),
	ZIP_CODE(FunctionName.NOP,FunctionName.NOP);
    
    /**
     * Resolved from the FunctionName arguments once, when each constant is built.
     */
    Function combinerFunction;
    Function reducerFunction;
    /**
     * Null for every constant here, since none uses the three-argument constructor.
     */
    String nameIdSource;

    /**
     * Slot totals per type. For a type that NOP lists, this ends at 18, one per constant; types
     * NOP does not list stay at zero.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);

    /**
     * Maps an ordinal to that measure's DataType-to-slot map; the static block fills it for every
     * constant.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static {
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        // Enum constructors cannot refer to these static maps, so slots are assigned here, once
        // all constants exist, walking them in ordinal order.
        for (SUBSCR_IB_INTMMeasure m : SUBSCR_IB_INTMMeasure.values()) {
            // A set merges both type lists, so a type that both functions list takes a single
            // slot.
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                    .getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
                    DataType.class);
            // Within one measure, types are visited in HashSet order, but each type has its own
            // counter, so the slot a type receives does not depend on that order.
            for (DataType d : typeSet) {
                // The running total becomes this measure's slot for d, then it is advanced.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    SUBSCR_IB_INTMMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    SUBSCR_IB_INTMMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
            String source) {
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

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return measureIndexMap.get(this.ordinal());
    }

    /**
     * Returns null when neither function lists d, meaning the measure owns no slot of that type.
     */
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    /**
     * Returns a new, separate set on each call, laid out from the totals computed above.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * All accessors share this path: ordinal, then type, then slot, then the element of c's
     * matching list. The value returned is whatever sits at that slot, which is only meaningful
     * for a set laid out from this enum's totals.
     */
    public Long getLong(MeasureSet c) {
        return c.lLong.get(measureIndexMap.get(
                this.ordinal()).get(DataType.ListLong));
    }

    public ArrayList<Long> getListLong(MeasureSet c) {
        return c.llLong.get(measureIndexMap
                .get(this.ordinal()).get(DataType.ListListLong));
    }

    public Double getDouble(MeasureSet c) {
        return c.lDouble.get(measureIndexMap.get(
                this.ordinal()).get(DataType.ListDouble));
    }

    public ArrayList<Double> getListDouble(MeasureSet c) {
        return c.llDouble
                .get(measureIndexMap.get(this.ordinal()).get(
                        DataType.ListListDouble));
    }

    /**
     * PCSA and CIS buffers sit in separate lists under separate DataTypes, so a measure can hold
     * one of each at independent slots.
     */
    public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
        return c.lpcsaByteBuffer.get(measureIndexMap
                .get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }

    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
        return c.llpcsaByteBuffer
                .get(measureIndexMap.get(this.ordinal()).get(
                        DataType.ListListPCSAByteBuffer));
    }

    public String getString(MeasureSet c) {
        return c.lString.get(measureIndexMap.get(
                this.ordinal()).get(DataType.ListString));
    }

    public ByteBuffer getCISByteBuffer(MeasureSet c) {
        return c.lcisByteBuffer.get(measureIndexMap
                .get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }

    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
        return c.llcisByteBuffer
                .get(measureIndexMap.get(this.ordinal()).get(
                        DataType.ListListCISByteBuffer));
    }

    /**
     * Boxes the primitive and stores it at the ListLong slot; the Long overload below stores an
     * already-boxed value.
     */
    public void setLong(MeasureSet c, long data) {
        c.lLong.set(measureIndexMap.get(
                this.ordinal()).get(DataType.ListLong), data);
    }

    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(measureIndexMap.get(
                this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(
                this.ordinal()).get(DataType.ListListLong), data);
    }

    public void setDouble(MeasureSet c, Double data) {
        c.lDouble.set(measureIndexMap.get(
                this.ordinal()).get(DataType.ListDouble), data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap
                .get(this.ordinal()).get(DataType.ListListDouble), data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap
                .get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(
                measureIndexMap.get(this.ordinal()).get(
                        DataType.ListListPCSAByteBuffer), data);
    }

    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(
                this.ordinal()).get(DataType.ListString), data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap
                .get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(
                measureIndexMap.get(this.ordinal()).get(
                        DataType.ListListCISByteBuffer), data);
    }

}
