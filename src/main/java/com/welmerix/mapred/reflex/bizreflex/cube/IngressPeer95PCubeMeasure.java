/*
 * Defines the two measures of a cube, each pairing a combiner and a reducer Function resolved from
 * FunctionName values, and lays out where each measure's values live inside a MeasureSet. The
 * static block gives every measure one slot for each data type its functions use, numbering slots
 * per type in declaration order, and records the totals so newMeasureSet can size one set for the
 * whole cube. The typed getters and setters then read or write a measure's slot by looking up its
 * index for that data type. A MeasureSet passed to them should therefore come from this enum's
 * newMeasureSet, so that the indexes match the set's layout.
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

public enum IngressPeer95PCubeMeasure implements MeasureInterface {

	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for both declared constants, because they use the two-argument constructor.
	 */
	String nameIdSource;
	/**
	 * Counts how many slots have been handed out for each data type across all measures. It starts
	 * at zero for every type and is not changed after the static block by the code here.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Holds per-measure slot indexes, keyed by ordinal. A type that neither of a measure's
	 * functions uses has no entry in that measure's map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d: DataType.values()) 
			typeLengthMap.put(d, 0);		
		// each measure takes the next free slot of every data type its functions use
		for (IngressPeer95PCubeMeasure m: values()) {						
			// The set merges the combiner and reducer types, so a type used by both functions
			// still gets only one slot. The set's iteration order does not matter, because each
			// type has its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d: typeSet) {
				// If both TTS_B and Buffer used ListLong, TTS_B would take index 0 and Buffer
				// index 1, and typeLengthMap would end at 2 for ListLong.
				int index = typeLengthMap.get(d);
				typeLengthMap.put(d, index + 1);
				indexMap.put(d, index);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Resolves both Function objects when the constant is created, which lets the static block
	 * read their type lists.
	 */
	IngressPeer95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	IngressPeer95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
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
		// Returns the map stored in measureIndexMap itself, so any change a caller makes to it
		// alters every later lookup for this measure.
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Returns the index of a particular data type
	 * @param d the data type
	 * @return index of d in data structure 
	 */
	@Override
	public Integer getIndex(final DataType d) {
		// Yields null when neither of this measure's functions uses type d.
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Returns an initialized MeasureSet specific to this cube
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Uses the cube-wide slot counts, so the returned set has room for every measure's slots,
		// not just this one's.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// Reads this measure's slot in the long list. The index lookup has no entry if neither of
		// the measure's functions uses ListLong.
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
                // Byte buffers are kept in two separate families, PCSA and CIS. Each family has
                // its own lists, and each list has its own slot numbering.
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

	public void setLong(MeasureSet c, long data) {
		// Both setLong overloads write the same slot; this one boxes the primitive value on the
		// way in.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}	
        
        public void setLong(MeasureSet c, Long data) {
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
        
        public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
                c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
        }

        public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
                c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
        }

        public void setString(MeasureSet c, String data) {
                c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
        }
	

}
