/*
 * Lists the five dimensions of the RAT_SUBCR_URL cube, each holding a single DataType. Each
 * dimension gets a slot index within its type, so all dimension values fit in one DimensionSet.
 * The static block assigns those indices in declaration order and totals the slots per type.
 * newDimensionSet builds a set tagged with the cube's id and passes it those totals, and the Long
 * and String accessors read or write through the stored index.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * This file corresponds to dimension in cube RAT_SUBCR_URL.
 */
 
public enum RAT_SUBCR_URLDimension implements DimensionInterface {
		
	/**
	 * Slots are numbered per type in declaration order: DC gets ListLong 0, URL_CATEGORY 1, SP 2
	 * and APP_TYPE 3, while SUBCR gets ListString 0. This gives totals of 4 and 1.
	 */
	DC(DataType.ListLong),
	/**
	 * The only constant with a nameIdSource. It goes through the one-argument constructor as well,
	 * so its sort order is DEFAULT.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong),
	APP_TYPE(DataType.ListLong);
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False for every constant here, as none of them passes a Boolean.
	 */
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Zero for all types first, because the loop unboxes the current count.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_SUBCR_URLDimension dimension : RAT_SUBCR_URLDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// typeIndexMap is an instance field, so each constant already had it built during
				// construction, before this static block runs.
				dimension.typeIndexMap.put(d,i);
			}
		}
	}

	/**
	 * Always stores exactly one DataType, and the two-argument String and Boolean forms reuse it.
	 */
	RAT_SUBCR_URLDimension (DataType datatype) {
			
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, String s) {
		
		this(datatype);
		this.nameIdSource = s;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, Boolean b) {
		
		this(datatype);
		this.version = b;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, SortOrder sortorder) {
		
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, String s, Boolean b) {
		
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = s;
		this.version = b;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, SortOrder sortorder, Boolean b) {
		
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = b;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, SortOrder sortorder, String s) {
		
		this(datatype, sortorder);
		this.nameIdSource = s;
	}
	
	RAT_SUBCR_URLDimension (DataType datatype, SortOrder sortorder, String s, Boolean b) {
		
		this(datatype, sortorder);
		this.nameIdSource = s;
		this.version = b;
	}
	
	public ArrayList<DataType> getDataTypes() {
		
		return this.datatypes;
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

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {

		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		
		return this.typeIndexMap.get(d);
	}

	/**
	 * The id tags the set with this cube, and Collection.init receives the per-type totals from
	 * the static block.
	 */
	public static DimensionSet newDimensionSet() {
		
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SUBCR_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only ListLong dimensions have a ListLong index, so for SUBCR this lookup yields null.
	 */
	@Override
	public Long getLong(DimensionSet c) {

		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	@Override
	public void setLong(DimensionSet c, long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * The lookup yields a non-null index only for SUBCR, the single ListString dimension.
	 */
	public String getString(DimensionSet c) {

		return c.lString.get(typeIndexMap.get(DataType.ListString));
		
	}

	public void setString(DimensionSet c, String data) {
		
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
