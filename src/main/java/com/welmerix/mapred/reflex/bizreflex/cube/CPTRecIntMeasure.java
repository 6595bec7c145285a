/*
 * Maps each of seven cube measures to a fixed slot inside a MeasureSet's per-type lists and reads
 * or writes that slot. Each constant carries a combiner and a reducer Function. The static block
 * runs once, after every constant is built, and gives each measure one index per DataType that its
 * two functions use, counting measures in declaration order. newMeasureSet passes the resulting
 * per-type counts to Collection.init. The getters and setters then find a measure's index through
 * its ordinal, so any set they touch must follow this same layout.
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

/*
* 
* consists of the measure of the cube.
* useful functions defined for measure defining.
* typeLengthMap: no of measures in each list in the measure set. 
* usual functions used to update and access the measure set. 
* functions are executed on DataType base
*/
 public enum CPTRecIntMeasure  implements MeasureInterface {
	/**
	 * Every constant passes the same function name for combiner and reducer, so all seven use the
	 * same types. Each used type ends with seven slots: index 0 here, through index 6 at
	 * DOB_XOt_B.
	 */
	DOB_TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),;
	
       
       /**
        * Resolved once in the constructor from the given FunctionName; the static block reads the
        * type lists of both functions to assign slots.
        */
       Function combinerFunction;
       Function reducerFunction;
       /**
        * Set only by the three-argument constructor, which no constant here uses, so it is null
        * for each of them.
        */
       String nameIdSource;
       
       /**
        * Per DataType, how many measures hold a slot of that type; after the static block these
        * are the counts handed to Collection.init.
        */
       static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
       /**
        * Keyed by ordinal, so a measure's slots depend on its position in the declaration;
        * inserting or reordering constants moves the slots of every later constant.
        */
       static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
       
       static{
               for(DataType d : DataType.values()){
                       typeLengthMap.put(d, 0);
               }
               
               for(CPTRecIntMeasure m : CPTRecIntMeasure.values()){
                       HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
                       // A type used by both the combiner and the reducer is merged here, so it
                       // takes one slot, not two.
                       typeSet.addAll(m.getReducerFunction().getTypeList());
                       
                       EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
                       // HashSet iteration order does not matter, since each type keeps its own
                       // counter; only the order of the measures decides the indexes. Example:
                       // DOB_Reg_B, the third measure, reads a count of 2 for each of its types,
                       // takes index 2 and leaves the count at 3.
                       for(DataType d : typeSet){
                               int i = typeLengthMap.get(d);
                               typeLengthMap.put(d, i + 1);
                               indexMap.put(d, i);
                       }
                       
                       measureIndexMap.put(m.ordinal() ,  indexMap);
               }
       }
       
       /**
        * Both names become Functions here, before the static block runs, because enum constants
        * are built ahead of static initialisers.
        */
       CPTRecIntMeasure(FunctionGetInterface cf , FunctionGetInterface rf){
               this.combinerFunction = cf.getFunction();
               this.reducerFunction = rf.getFunction();
       }       
       
       CPTRecIntMeasure(FunctionGetInterface cf , FunctionGetInterface rf, String source){
               this.combinerFunction = cf.getFunction();
               this.reducerFunction = rf.getFunction();
               this.nameIdSource = source;
       }
       
       public Function getCombinerFunction(){
               return combinerFunction;
       }

       public Function getReducerFunction(){
               return reducerFunction;
       }
       
       public String getNameIdSource(){
               return nameIdSource;
       }
       
       /**
        * Returns the stored map itself, so changes made through it alter this measure's slot
        * layout for every caller.
        */
       public EnumMap<DataType,Integer> getDataTypeIndexMap(){
               return measureIndexMap.get(this.ordinal());
       }
       
       /**
        * Null when neither function of this measure uses type d.
        */
       public Integer getIndex(DataType d){
               return measureIndexMap.get(this.ordinal()).get(d);
       }
       
       /**
        * Each call builds a fresh set; the counts come from the static block, so all sets made
        * here share one layout.
        */
       public static MeasureSet newMeasureSet(){
               MeasureSet m = new MeasureSet();
               
               Collection.init(m, typeLengthMap);
               return m;
       }
       
       /**
        * Reads the ListLong list at this measure's ListLong index. This and every accessor below
        * address a real slot only for types this measure's functions use, since other types have
        * no entry in its index map.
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
        * Overwrites an existing slot rather than appending, so c must already hold a slot at that
        * index.
        */
       public void setLong(MeasureSet c, long data) {
               c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
       }

       /**
        * Boxed variant; it writes the same slot as the primitive setLong above.
        */
       public void setLong(MeasureSet c, Long data) {
               c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
       }

       public void setListLong(MeasureSet c, ArrayList<Long> data) {
               c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
       }

       public void setDouble(MeasureSet c, Double data) {
               c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
       }

       public void setListDouble(MeasureSet c,ArrayList<Double> data) {
               c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
       }

       public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
               c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
       }

       public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
               c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
       }

       public void setString(MeasureSet c, String data) {
               c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
       }

       public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
               c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
       }

       public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
               c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
       }

}
