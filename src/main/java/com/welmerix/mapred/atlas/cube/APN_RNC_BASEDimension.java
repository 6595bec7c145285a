/*
 * Declares the dimensions of a cube, each holding a single DataType, and at class load gives every
 * dimension its own index among the dimensions that share its type. newDimensionSet tags a
 * DimensionSet with the APN_RNC_BASE cube id and sizes it through Collection.init from the
 * per-type counts. The get and set methods access a set's typed list at this dimension's index.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_BASEDimension implements DimensionInterface {

DC(DataType.ListLong),
APN(DataType.ListLong),
GGSN(DataType.ListLong),
SGSN(DataType.ListLong),
RNC(DataType.ListLong),
/**
 * With the constants as declared, DC through RNC take ListLong indexes 0 to 4 and CELL_SECTOR
 * takes ListString index 0, so the counts become 5 longs and 1 string.
 */
CELL_SECTOR(DataType.ListString, "SNT_GENERIC");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Every constant here uses a constructor without a version flag, so this stays false, and
	 * sortorder is DEFAULT for all of them.
	 */
	boolean version;
	
	APN_RNC_BASEDimension(DataType datatype)  {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_RNC_BASEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	@Override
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
	 * Filled by the static block below rather than by the constructors, so it stays empty until
	 * class initialization finishes.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Declaration order decides the indexes, so reordering constants changes which list
		// position each dimension uses.
		for(APN_RNC_BASEDimension d : APN_RNC_BASEDimension.values()) {
			for(DataType dt : d.getDataTypes()) {
				int i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i+1);
				d.typeIndexMap.put(dt, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer>  getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) { 
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_RNC_BASE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Calling a ListLong accessor on CELL_SECTOR, or a ListString one on any other dimension,
	 * finds no index and throws NullPointerException on intValue.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong).intValue());
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString).intValue());
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString).intValue(), data);
	}
	
	
}
