/*
 * Defines the three key columns of the SUBCELL cube, all of type ListLong, and gives each a fixed
 * position in a DimensionSet's long list. The static block walks the constants in declaration
 * order and stores each one's position in its typeIndexMap. It also keeps the per-type totals in
 * typeLengthMap. newDimensionSet builds a set sized from those totals and tagged with the SUBCELL
 * cube id, and getLong and setLong then read and write each constant's own position.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The Enum Dimension.
 */
public enum SUBCELLDimension implements DimensionInterface {
	
	/**
	 * Order sets the indices: DC 0, IMSI 1, IP 2 in the long list, and a constant appended here
	 * would take index 3 and raise the ListLong count to 4.
	 */
	DC(DataType.ListLong),
	IMSI(DataType.ListLong),
	IP(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Every constant uses this constructor, so each has SortOrder.DEFAULT, no nameIdSource and
	 * version false.
	 */
	SUBCELLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCELLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCELLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	SUBCELLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
	 */
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
	 */
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
	 */
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#isVersion()
	 */
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Empty while the constructors run; the static block below fills it after every constant has
	 * been created.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Ends as ListLong 3 and 0 for every other type, since each constant holds exactly one
	 * ListLong entry.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);	
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (SUBCELLDimension dimension : SUBCELLDimension.values()) {
			for (DataType d : dimension.getDataTypes()){
			// Example: when IMSI is reached the ListLong count is 1, so IMSI gets index 1 and the
			// count becomes 2.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
			dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypeIndexMap()
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * New dimension set.
	 * 
	 * @return the dimension set
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet c = new DimensionSet();
		// Tags the set with this cube's id before its lists are sized.
		c.id = CubeName.SUBCELL.getId();
		Collection.init(c, typeLengthMap);
		return c;
	}
			
	/**
	 * @param combiner dimensionset 
	 * @return DataType ListLong of DimensionSet
	 */
	public Long getLong(DimensionSet c) {
		// Reads this constant's fixed position, for example element 2 of the long list for IP.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	// Setter

	/**
	 * @param combiner dimensionset 
	 * @param DataType Long ListLong
	 */
	public void setLong(DimensionSet c, long data) {
		// Boxes the primitive and overwrites this constant's slot; the set is expected to come
		// from newDimensionSet so the index exists.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * @param combiner dimensionset 
	 * @param DataType Long for ListLong
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
