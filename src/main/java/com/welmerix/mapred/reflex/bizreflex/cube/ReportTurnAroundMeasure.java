/*
 * Holds the StartTime and EndTime measures and maps each to a combiner Function, a reducer
 * Function and fixed slot positions inside a MeasureSet. Once both constants exist, the static
 * block counts how many slots each DataType needs and stores each constant's slot per type under
 * its ordinal. newMeasureSet passes those counts to Collection.init. The typed accessors then
 * locate a constant's slot for the requested type and read or write that entry of the matching
 * MeasureSet list, so sets must come from newMeasureSet of this enum.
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
public enum ReportTurnAroundMeasure implements MeasureInterface {
	
	
	/**
	 * Both constants use SUM_LONG for both functions, so they list the same types. For each such
	 * type StartTime gets slot 0 and EndTime slot 1, and the type's count ends at 2; swapping the
	 * two lines swaps their slots.
	 */
	StartTime((FunctionName.SUM_LONG), (FunctionName.SUM_LONG)), 
		EndTime((FunctionName.SUM_LONG), (FunctionName.SUM_LONG)), ;;

    /**
     * Taken from the FunctionName in the constructor; together with reducerFunction, its type list
     * decides which MeasureSet slots this measure claims.
     */
    Function combinerFunction;
    
    Function reducerFunction;
    
    /**
     * Null for both constants, since neither uses the three-argument constructor.
     */
    String nameIdSource;

    /**
     * How many slots each DataType needs across both measures; filled in the static block and
     * given to Collection.init by newMeasureSet.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

    /**
     * Ordinal to per-type slot positions for one measure; a type absent from both of that
     * measure's functions has no entry.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
    
    static {
        
        // Seeding every type with 0 keeps the count lookups below from returning null and records
        // 0 for types no measure uses.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        
        // Done in a static block because an enum constructor may not read these non-constant
        // static maps. Constants arrive in ordinal order, so each slot equals the number of
        // earlier measures that use the same type.
        for(ReportTurnAroundMeasure m : ReportTurnAroundMeasure.values()) {
            
            // Merging both type lists gives a type shared by combiner and reducer a single slot.
            // Iteration order of the set does not matter, since each type is numbered once per
            // measure.
            HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            
            EnumMap<DataType , Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            
            for(DataType d : typeSet) {
                // Takes the count as this measure's position and then raises it by one; with
                // StartTime already holding 0, EndTime reads 1 and leaves 2.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            
            measureIndexMap.put(m.ordinal(), indexMap);
            
        }
    }
    
    private ReportTurnAroundMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    	
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    private ReportTurnAroundMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
    	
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
     * Returns a new set on every call, prepared by Collection.init with the per-type counts from
     * typeLengthMap.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m , typeLengthMap);
        return m;
    }

    /**
     * All getters share one pattern: the ordinal selects this measure's map, the DataType selects
     * a position, and that index of the matching MeasureSet field is read. For a type the
     * measure's functions don't use, the position lookup returns null.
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
     * Setters write at the same positions the getters read; both setLong overloads address the
     * ListLong slot.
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
