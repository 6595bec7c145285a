/*
 * Lists the four dimensions of the APN_DEV_TTCAT cube and assigns each one a position in a
 * DimensionSet's per-type value lists. Constructors record each constant's DataType list, sort
 * order, nameIdSource and version flag. The static block then numbers the dimensions within each
 * DataType. newDimensionSet builds a set sized from those counts and tags it with the cube's id,
 * and getLong and setLong use the stored index to reach the dimension's value in that set.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_TTCATDimension implements DimensionInterface{
	/**
	 * Positions come from declaration order: each constant uses ListLong, so DC, APN, DEVICE and
	 * TT_APP_CAT map to lLong indexes 0 to 3, and inserting a constant moves every one after it.
	 */
	DC			(DataType.ListLong),
	APN			(DataType.ListLong),
	DEVICE		(DataType.ListLong),
	TT_APP_CAT	(DataType.ListLong)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	APN_DEV_TTCATDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_DEV_TTCATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Assigning the Boolean to the primitive field unboxes it, so a null argument throws
	 * NullPointerException.
	 */
	APN_DEV_TTCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_DEV_TTCATDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return this.version;
	}

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Enum constants are constructed before this block runs, so every instance's typeIndexMap
		// already exists here. Each type's counter starts at 0, and the value read before the
		// increment is the index given to that dimension. The final counts, 4 for ListLong, become
		// the list sizes.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(APN_DEV_TTCATDimension dimension: APN_DEV_TTCATDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_DEV_TTCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	/**
	 * For example, TT_APP_CAT resolves to ListLong index 3 and reads that element of lLong.
	 */
	public Long getLong(DimensionSet c) {
		 return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	
	
	public void setLong(DimensionSet c, long data) {
		 c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

}
