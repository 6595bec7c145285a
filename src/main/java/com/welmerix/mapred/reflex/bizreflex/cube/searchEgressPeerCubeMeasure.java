/*
 * Declares the egress peer cube's measures as enum constants, each with a combiner and a reducer
 * Function, and works out where each measure's values sit inside a shared MeasureSet. During class
 * initialisation the static block walks the constants in declaration order. For each data type a
 * constant's functions use, it hands out the next free index in that type's list, keeping running
 * totals in typeLengthMap and each constant's indices in measureIndexMap under its ordinal.
 * newMeasureSet builds a set from those totals, and the typed getters and setters reach a
 * measure's value by looking up its index for the matching list.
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

public enum searchEgressPeerCubeMeasure implements MeasureInterface{
	 /**
	  * Every constant names SUM_LONG for both roles and uses the two-argument constructor, so
	  * nameIdSource stays null for all nine.
	  */
	 TTS_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 On_net_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 Off_net_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 Local_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 Regional_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 Continental_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 XAtlantic_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 XPacific_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	 XOthers_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	;

	 Function combinerFunction;

	 Function reducerFunction;

	 String nameIdSource;

	 /**
	  * Counts how many slots have been handed out per DataType; once the static block finishes, it
	  * holds the list length a MeasureSet needs for each type.
	  */
	 static EnumMap <DataType , Integer> typeLengthMap = 	 new EnumMap<DataType, Integer>(
				DataType.class);

	 /**
	  * Keyed by ordinal(), so inserting or reordering constants shifts the indices of every
	  * constant after the change.
	  */
	 static HashMap <Integer , EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();	

	 /**
	  * Enum constructors may not read the static maps above, which are set up only after all
	  * constants exist, so slot assignment has to wait for the static block.
	  */
	 searchEgressPeerCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		 combinerFunction=cf.getFunction();
		 reducerFunction=rf.getFunction();
	} 


	 searchEgressPeerCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		 combinerFunction=cf.getFunction();
		 reducerFunction=rf.getFunction();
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


	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Calling this static method first triggers class initialisation, so Collection.init always
	 * receives the completed per-type totals.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	
	/**
	 * Each typed getter looks up this measure's index for one list type and reads that entry; for
	 * a type neither of its functions declares, the lookup yields a null index.
	 */
	@Override
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}


	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}


	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	
	/**
	 * Both setLong overloads write the same ListLong slot; this one boxes its primitive argument.
	 */
	@Override
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);

	}
	 

	 
	 // give each measure a slot per data type used by its combiner and reducer functions
	 static{
			// Seeding every type with zero keeps the int unboxing of typeLengthMap.get below from
			// failing, including for types no measure uses.
			for(DataType d: DataType.values()){
			    typeLengthMap.put(d, 0);
			}
			for(searchEgressPeerCubeMeasure m : searchEgressPeerCubeMeasure.values()) {
				// The HashSet merges the two type lists, so a type that both combiner and reducer
				// declare gets one slot, not two.
				HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
				for (DataType d : typeSet){
					// If SUM_LONG declares only ListLong, then TTS_B takes index 0, On_net_B 1 and
					// so on up to XOthers_B at 8, leaving ListLong's total at 9.
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i+1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}		
		}

}
