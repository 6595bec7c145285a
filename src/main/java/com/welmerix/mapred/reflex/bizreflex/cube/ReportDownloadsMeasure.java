/*
 * Holds the single Downloads measure and maps it to a combiner Function, a reducer Function and
 * fixed slot positions inside a MeasureSet. After the constants are built, the static block counts
 * how many slots each DataType needs across all constants and records each constant's slot per
 * type, keyed by ordinal. newMeasureSet passes those counts to Collection.init. The typed getters
 * and setters then read or write one position of the matching MeasureSet list, so a set must come
 * from newMeasureSet of this enum for the positions to line up.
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

/**
 * The class represents list of measure under same cube
 * 
 */
public enum ReportDownloadsMeasure implements MeasureInterface {
	
	
	/**
	 * Both functions are SUM_LONG. The ordinal, here 0, is the key into measureIndexMap, so
	 * inserting or reordering constants shifts the slots of every constant after the change.
	 */
	Downloads((FunctionName.SUM_LONG), (FunctionName.SUM_LONG)), ;;

    /**
     * Resolved once from the FunctionName in the constructor; its type list, joined with the
     * reducer's, decides which slots this measure owns.
     */
    Function combinerFunction;
    
    Function reducerFunction;
    
    /**
     * Stays null for Downloads, which is built with the two-argument constructor.
     */
    String nameIdSource;

    /**
     * Per DataType, the number of slots all constants together need; filled by the static block
     * and handed to Collection.init for every new MeasureSet.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

    /**
     * Keyed by ordinal. Each value gives one constant's slot position for each DataType its
     * functions use, and has no entry for the other types.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
    
    static {
        
        // Every type starts at 0, so the count lookup in the next loop never returns null, and
        // types no measure uses stay at 0.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        
        // Java forbids enum constructors from reading these non-constant static maps, so the work
        // is done here. values() walks constants in ordinal order, so a constant's slot for a type
        // equals the number of earlier constants that use that type.
        for(ReportDownloadsMeasure m : ReportDownloadsMeasure.values()) {
            
            // The union of both functions' type lists, so a type listed by both gets one slot, not
            // two. HashSet order does not change the result, because each type is counted only
            // once per constant.
            HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            
            EnumMap<DataType , Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            
            for(DataType d : typeSet) {
                // The current count is the next free position: if two earlier constants used this
                // type, this one gets 2 and the count becomes 3.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            
            measureIndexMap.put(m.ordinal(), indexMap);
            
        }
    }
    
    private ReportDownloadsMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    	
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    private ReportDownloadsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
    	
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
    
    public String getNameIdSource(){
    	return this.nameIdSource;
    }

    
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    	
        return measureIndexMap.get(this.ordinal());
    }

    public Integer getIndex(DataType d){
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Each call builds a fresh set, and Collection.init receives the per-type counts gathered in
     * the static block.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m , typeLengthMap);
        return m;
    }

    /**
     * Every accessor below works alike: it finds this constant's map by ordinal, takes the
     * position for one DataType, then reads that index of the matching MeasureSet field. For a
     * type the constant's functions don't list, the position lookup returns null.
     */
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
     * The setters mirror the getters and write at the same position. The long and Long overloads
     * both target the one ListLong slot.
     */
    public void setLong(MeasureSet c , long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
    }
    
    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong) , data);
    }
    
    public void setDouble(MeasureSet c, Double data)  {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) , data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data)  {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) , data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) , data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) , data);
    }

    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString) , data);
    }
    
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) , data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) , data);
    }

}
