/*
 * Declares the six dimensions of the forecast cube, each holding one string value, and gives each
 * a position in the string list of a DimensionSet. The static block runs after all constants are
 * built. It numbers the constants per data type in declaration order, stores each constant's
 * position in its own typeIndexMap, and keeps the totals in typeLengthMap. newDimensionSet tags a
 * new set with this cube's id and sizes it from those totals, and getString and setString then use
 * the constant's position.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NER_NERBASECUBE_FORECASTDimension implements DimensionInterface {
	/**
	 * This is the only constant built with the version flag set; the others leave it false.
	 */
	NER_FCAST_ID(DataType.ListString,"SNT_GENERIC",Boolean.TRUE),
	NER_USAGE_TYPE(DataType.ListString,"SNT_GENERIC"),
	NER_SUBSCR_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	NER_NETWORK_TYPE(DataType.ListString,"SNT_GENERIC"),
	NER_NETWORK_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	NER_DEV_SEGMENT(DataType.ListString,"SNT_GENERIC")
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * The field is primitive, so constants built without a flag read false.
	 */
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Constructors that take no SortOrder reach this one, either directly or through a
	 * two-argument overload, and so get SortOrder.DEFAULT.
	 */
	private NER_NERBASECUBE_FORECASTDimension(DataType datatype) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}			
	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}	

	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}	

	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, String nameIdSource, Boolean version) {
		this(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}			
	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	

	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private NER_NERBASECUBE_FORECASTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * The static block fills this map, not the constructors, so it stays empty until class
	 * initialization finishes.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);	

	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}

		// All six constants use ListString, so they get positions 0 through 5 in declaration order
		// and ListString's count becomes 6. Reordering or inserting constants shifts these
		// positions.
		for(NER_NERBASECUBE_FORECASTDimension dimension : NER_NERBASECUBE_FORECASTDimension.values()) {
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
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Other cubes build the same DimensionSet class with their own CubeName id, and this field
		// tells those sets apart.
		d.id = CubeName.NER_NERBASECUBE_FORECAST.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	
	public String getString(DimensionSet c) {
		// The position comes from typeIndexMap. For example, NER_DEV_SEGMENT reads position 5, the
		// last one.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		 c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
