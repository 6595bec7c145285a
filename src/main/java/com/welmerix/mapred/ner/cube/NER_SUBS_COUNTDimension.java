/*
 * Declares the seven dimensions of the subscriber count cube, each holding one string value, and
 * gives each a position in the string list of a DimensionSet. After all constants are built, the
 * static block numbers them per data type in declaration order. It stores each constant's position
 * in its own typeIndexMap and the totals in typeLengthMap. newDimensionSet tags a new set with
 * this cube's id and sizes it from the totals, and getString and setString then use the constant's
 * position.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NER_SUBS_COUNTDimension implements DimensionInterface {
	/**
	 * Every constant here uses the two-argument constructor, so all of them get SortOrder.DEFAULT
	 * and a version flag of false.
	 */
	NER_MODELNME(DataType.ListString,"SNT_GENERIC"),
	NER_MANUFACTURER(DataType.ListString,"SNT_GENERIC"),
	NER_OPRTGSYSDES(DataType.ListString,"SNT_GENERIC"),
	NER_SUBSCR_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	NER_NETWORK_TYPE(DataType.ListString,"SNT_GENERIC"),
	NER_NETWORK_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	NER_DEV_SEGMENT(DataType.ListString,"SNT_GENERIC");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Holds the slot total per data type, which newDimensionSet passes to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	private NER_SUBS_COUNTDimension(DataType datatype) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private NER_SUBS_COUNTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}			
	private NER_SUBS_COUNTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}	

	private NER_SUBS_COUNTDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}	

	private NER_SUBS_COUNTDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}			
	private NER_SUBS_COUNTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	

	private NER_SUBS_COUNTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private NER_SUBS_COUNTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * The static block fills this map, not a constructor, so it is empty until class
	 * initialization completes.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);	

	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}

		// With seven ListString constants, positions run from 0 for NER_MODELNME to 6 for
		// NER_DEV_SEGMENT, and ListString's count ends at 7. Inserting a constant shifts every
		// later position.
		for(NER_SUBS_COUNTDimension dimension : NER_SUBS_COUNTDimension.values()) {
			for(DataType d : dimension.getDataTypes())
			{               
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		// Returns null for any type other than ListString.
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// The CubeName id marks which cube's layout this set follows, since other cubes build the
		// same DimensionSet class.
		d.id = CubeName.NER_SUBS_COUNT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	
	public String getString(DimensionSet c) {
		// Reads the position this constant was given in the static block; for example,
		// NER_SUBSCR_SEGMENT reads position 3.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		 // Overwrites the value at this constant's position instead of adding a new entry.
		 c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
