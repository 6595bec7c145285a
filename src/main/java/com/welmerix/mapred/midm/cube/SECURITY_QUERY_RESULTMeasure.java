/*
 * Declares six measures of the SECURITY_QUERY_RESULT cube, each pairing a combiner and a reducer
 * Function taken from FunctionName, and gives every measure a slot in each per-type list of a
 * MeasureSet that its functions need. The static block merges both functions' type lists per
 * measure and hands out the next free index per type. It records each measure's indices under its
 * ordinal. newMeasureSet then sizes a fresh set from the resulting counts, and the typed accessors
 * reach a measure's slot through its ordinal's index map.
 */
package com.welmerix.mapred.midm.cube;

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

public enum SECURITY_QUERY_RESULTMeasure implements MeasureInterface {


	/* Place each measure in a separate line and mention their combiner and reducer function from FunctionName. 
	 If you want name id source you can provide it too */
	MDN(FunctionName.NOP,FunctionName.NOP),
	/**
	 * Every measure passes NOP for both combiner and reducer, so the measures differ only in
	 * ordinal and thus in the index each gets per type.
	 */
	IMSI(FunctionName.NOP,FunctionName.NOP),
	PrivateIP(FunctionName.NOP,FunctionName.NOP),
	StartTime(FunctionName.NOP,FunctionName.NOP),
	EndTime(FunctionName.NOP,FunctionName.NOP),
	Flag(FunctionName.NOP,FunctionName.NOP),
	;
	
	/**
	 * Reads the static table by ordinal, returning the shared map built during class
	 * initialization rather than a copy.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(this.ordinal());
	}
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource()
	{
		return nameIdSource;
	}

	/**
	 * Resolves both functions once, at construction; getFunction is called on each argument, so
	 * passing null throws NullPointerException.
	 */
	SECURITY_QUERY_RESULTMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	SECURITY_QUERY_RESULTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	/*Below is maintained by code. Nothing to do for developer.*/
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, one type-to-index map per measure; only the static block below fills it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Seeding every DataType with 0 gives types that no measure uses an explicit zero length.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Measures are walked in ordinal order, so the indices depend on declaration order;
		// inserting or reordering constants shifts the slots of later measures.
		for(SECURITY_QUERY_RESULTMeasure m : SECURITY_QUERY_RESULTMeasure.values()) {
			// The set keeps a type used by both the combiner and the reducer from taking two
			// slots; each type has its own counter, so the set's iteration order changes no index.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// A measure's index for a type equals how many earlier measures also use it: when
				// each NOP pair reports the same types, MDN gets 0, IMSI 1 and so on to Flag at 5,
				// and each such type's count ends at 6.
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	//Don't change
	public Integer getIndex(DataType d) {return measureIndexMap.get(this.ordinal()).get(d);}
	//Don't change
	/*Initializes the list of data types required by the measure set.*/
	public static MeasureSet newMeasureSet() {
		// Class initialization completes before this static method body runs, so the counts are
		// final.
		MeasureSet m=new MeasureSet();
		// A measure then reads and writes only the slots its functions' types were given.
		Collection.init(m, typeLengthMap);
		return m;
	}

	//Don't change
	/* For every data type supported by collection make a getter which return value for requested index*/

	public Long getLong(MeasureSet c) { return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));  }
	/**
	 * Each accessor resolves this measure's index for one type; for a type its functions do not
	 * use, the lookup finds no index, so only accessors for the measure's own types apply.
	 */
	public ArrayList<Long> getListLong(MeasureSet c) { return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));  }
	
	public Double getDouble(MeasureSet c) { return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));  }
	public ArrayList<Double> getListDouble(MeasureSet c) { return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));  }
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) { return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));  }
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) { return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));  }
	
	public String getString(MeasureSet c) { return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));  }
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) { return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));  }
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) { return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));  }

	/**
	 * Both overloads write the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) { c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data); }
	public void setLong(MeasureSet c, Long data) { c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data); }
	public void setListLong(MeasureSet c, ArrayList<Long> data) { c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data); }
	
	public void setDouble(MeasureSet c, Double data) { c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data); }
	public void setListDouble(MeasureSet c, ArrayList<Double> data) { c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data); }
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) { c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data); }
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) { c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data); }
	
	public void setString(MeasureSet c, String data) { c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data); }
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) { c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data); }
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) { c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data); }
}
