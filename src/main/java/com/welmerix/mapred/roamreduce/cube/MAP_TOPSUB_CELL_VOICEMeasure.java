/*
 * Lists the four value columns of the top-subscriber cell voice cube, each paired with a combiner
 * and a reducer function. Once the constants are built, the static block asks both functions of
 * each measure which data types they use. It gives that measure one slot per distinct type,
 * counting slots per type across all measures. The resulting per-ordinal index maps drive every
 * typed getter and setter, which read or write one position in the matching list of a MeasureSet.
 * newMeasureSet creates a set laid out from the per-type totals, so sets and index maps agree only
 * while the constants and their functions stay unchanged.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum MAP_TOPSUB_CELL_VOICEMeasure implements MeasureInterface {
	
	/**
	 * All four measures use NOP for both steps, so their slot types come entirely from what that
	 * function reports through getTypeList.
	 */
	IMSI_ID(FunctionName.NOP, FunctionName.NOP),
	CELL_ID(FunctionName.NOP, FunctionName.NOP),
	COUNTY(FunctionName.NOP, FunctionName.NOP),
	TONNAGE(FunctionName.NOP, FunctionName.NOP);
	
	Function  combinerFunction,reducerFunction;
	String nameIdSource;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by a measure's ordinal; each entry maps a data type to that measure's position in the
	 * matching MeasureSet list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(MAP_TOPSUB_CELL_VOICEMeasure m : values()) {
			// Taking the union as a set gives a type needed by both functions one slot, not two;
			// HashSet iteration order varies, but results do not, since each type draws from its
			// own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// Worked example: if the first measure used only ListLong it would take index 0,
				// the next measure using ListLong would take 1, and so on in declaration order.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	

	/**
	 * Constructors run before the static block, which reads the combiner and reducer functions set
	 * here to build the slot layout.
	 */
	MAP_TOPSUB_CELL_VOICEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	MAP_TOPSUB_CELL_VOICEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Unlike the dimension sets, no cube id is assigned here; only the per-type slot counts are
	 * passed to Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}



	/**
	 * Each getter and setter looks up this measure's index for one type; if neither of the
	 * measure's functions listed that type, the lookup yields null, so use only the types those
	 * functions report.
	 */
	public Long getLong(MeasureSet c) {			
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c) {			
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c) {			
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet c) {			
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {			
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {			
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c) {			
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer(MeasureSet c) {			
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {			
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Overloaded for primitive and boxed values; the primitive is autoboxed before it is stored.
	 */
	public void setLong(MeasureSet c,long data) {			
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c,Long data) {			
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {			
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {			
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {			
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {			
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {			
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {			
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {			
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {			
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	} 

}
