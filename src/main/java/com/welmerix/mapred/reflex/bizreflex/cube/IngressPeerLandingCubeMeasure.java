/*
 * Lists the nine measures of the landing cube and maps each one onto typed slots of a shared
 * MeasureSet. Each measure resolves its combiner and reducer Function at construction. The static
 * block then gives it one slot per data type those functions use, counting per type in declaration
 * order. newMeasureSet turns those per-type totals into a set large enough for all nine measures.
 * The getters and setters locate a measure's slot through its ordinal's index map, so they rely on
 * a set built by this enum's newMeasureSet.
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

public enum IngressPeerLandingCubeMeasure implements MeasureInterface {

	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 
	Loc_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	Reg_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 
	Con_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	XAt_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	XPa_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	XOt_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	Buffer( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant supplies a name-id source, so this field is null for all nine measures.
	 */
	String nameIdSource;
	/**
	 * Holds a running slot count per data type, seeded with zero for every type. After the static
	 * block it gives the size of each list in a new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps only the data types used by that measure's combiner or
	 * reducer.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d: DataType.values()) 
			typeLengthMap.put(d, 0);		
		// each measure takes the next free slot of every data type its functions use
		for (IngressPeerLandingCubeMeasure m: values()) {						
			// Taking the union of the combiner and reducer types means a type shared by both
			// functions is counted once.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d: typeSet) {
				// If all nine measures used ListLong, TTS_B would receive 0, Bit_Miles_BB 1, and
				// so on up to Buffer at 8, and the ListLong count would finish at 9.
				int index = typeLengthMap.get(d);
				typeLengthMap.put(d, index + 1);
				indexMap.put(d, index);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * The Function objects must exist before the static block runs, because it reads their type
	 * lists. Enum constants are constructed first, so they do.
	 */
	IngressPeerLandingCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	IngressPeerLandingCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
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
		// Hands back the map stored in measureIndexMap, so a caller that edits it alters this
		// measure's later lookups.
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Returns the index of a particular data type
	 * @param d the data type
	 * @return index of d in data structure 
	 */
	@Override
	public Integer getIndex(final DataType d) {
		// Returns null for a type the measure's functions do not use.
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Returns an initialized MeasureSet specific to this cube
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The counts cover every measure in the cube, so one set serves all nine measures.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// Looks up this measure's ListLong index, then reads that position. The index map has no
		// ListLong entry unless one of the measure's functions uses that type.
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
	        // Strings sit in their own list with its own slot numbering, separate from every other
	        // type.
	        return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
                return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
    }

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
                return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
    }

	public void setLong(MeasureSet c, long data) {
		// Writes the same slot as the boxed overload below; the primitive argument is boxed.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}	
        
        public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
   
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		// Replaces the whole list held in the slot rather than appending to it.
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
