package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum Router_summaryDimension implements DimensionInterface {

	RouterName ( DataType.ListString );

	ArrayList<DataType> datatypes ;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	Router_summaryDimension( DataType type ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.sortorder = SortOrder.DEFAULT;
	}
	Router_summaryDimension( DataType type, String nameIdSource ) {
		this(type);
		this.nameIdSource = nameIdSource;
	}
	Router_summaryDimension( DataType type, Boolean version ) {
		this(type);
		this.version = version;
	}
	Router_summaryDimension( DataType type, SortOrder order ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.sortorder = order;
	}
	/**
	 * Leaves sortorder null, because only the one-type constructor and the SortOrder constructors
	 * assign it.
	 */
	Router_summaryDimension( DataType type, String nameIdSource, Boolean version ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	Router_summaryDimension( DataType type, SortOrder order, Boolean version ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.sortorder = order;
		this.version = version;
	}
	Router_summaryDimension( DataType type, SortOrder order, String nameIdSource ) {
		this(type, order);
		this.nameIdSource = nameIdSource;
	}
	Router_summaryDimension( DataType type, SortOrder order, String nameIdSource, Boolean version ) {
		this(type, order);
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
	 * Filled in the static block because an enum constructor cannot read the non-constant static
	 * typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for( DataType d : DataType.values() )
			typeLengthMap.put(d,0);

		// With one constant, RouterName gets ListString slot 0. typeLengthMap ends with ListString
		// at 1 and every other type at 0.
		for( Router_summaryDimension dimension : Router_summaryDimension.values() )
			for( DataType d : dimension.getDataTypes() ) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put( d, i+1 );
				dimension.typeIndexMap.put(d, i);
			}
	}

	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Null for any type other than ListString.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before Collection.init receives the per-type counts.
		d.id = CubeName.Router_summary.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	/**
	 * Writes the ListString slot assigned by the static block, which is slot 0 here.
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}




}
