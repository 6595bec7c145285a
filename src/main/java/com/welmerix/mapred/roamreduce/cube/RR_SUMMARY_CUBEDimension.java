/*
 * Describes the four dimensions of the RR_SUMMARY_CUBE cube, three strings and one long, and reads
 * and writes their values inside a DimensionSet. The static block numbers each constant's slot
 * within its data type and totals the slots per type. newDimensionSet passes those totals to
 * Collection.init and stamps the cube id, and the typed getters and setters then address slots
 * through each constant's index map. Slot numbers follow declaration order.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_SUMMARY_CUBEDimension implements DimensionInterface {
	/**
	 * RR_COUNTY uses the one-argument constructor, so its nameIdSource is null, while the three
	 * string dimensions carry SNT_GENERIC.
	 */
	RR_PYMT_TYPE(DataType.ListString, "SNT_GENERIC"),RR_IN_HOME(DataType.ListString, "SNT_GENERIC"),RR_LIAB_CD(DataType.ListString, "SNT_GENERIC"),RR_COUNTY(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private RR_SUMMARY_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
		
	private RR_SUMMARY_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxing the Boolean into the primitive field throws NullPointerException if null is passed.
	 */
	private RR_SUMMARY_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private RR_SUMMARY_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private RR_SUMMARY_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private RR_SUMMARY_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private RR_SUMMARY_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private RR_SUMMARY_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	
	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}	

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * The instance initializer creates this map while each constant is constructed, before the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap;
	{
		typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	}
	
	static {
		// In declaration order, RR_PYMT_TYPE, RR_IN_HOME and RR_LIAB_CD take ListString indices 0,
		// 1 and 2, and RR_COUNTY takes ListLong index 0. The totals therefore end at ListString 3
		// and ListLong 1, with zero for every other type.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(RR_SUMMARY_CUBEDimension dimension : RR_SUMMARY_CUBEDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * The accessor returns the live per-constant map, so a caller's changes to it alter every
	 * later lookup.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_SUMMARY_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only RR_COUNTY has a ListLong index. On the string dimensions this lookup yields null, and
	 * unboxing it throws NullPointerException; the same holds the other way round for getString
	 * and setString on RR_COUNTY.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
