/*
 * Declares the dimensions of the SECURITY_QUERY_RESULT cube, each holding exactly one DataType,
 * and maps every dimension to its own slot in the per-type lists of a DimensionSet. After all
 * constants exist, the static block walks them in declaration order. It gives each the next free
 * index for its type and counts how many dimensions share that type. newDimensionSet builds a set
 * sized by those counts and tagged with the cube id, and the typed getters and setters read or
 * write one dimension's slot through its stored index.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SECURITY_QUERY_RESULTDimension implements DimensionInterface {

	/* Place each dimension in a separate, different line. You can have default, nameIdSource, sortorder or 
	 any specific combination of them.*/
	IP(DataType.ListLong),
	Timestamp(DataType.ListLong),
	Port(DataType.ListLong),
	DeviceVendor(DataType.ListString),
	DeviceProduct(DataType.ListString),
	Name(DataType.ListString),
	SyslogVersion(DataType.ListString),
	DeviceVersion(DataType.ListString),
	SignatureID(DataType.ListString),
	Severity(DataType.ListString),
	EventCount(DataType.ListString),
	CustomString1(DataType.ListString),
	CustomString2(DataType.ListString),
	CustomString3(DataType.ListString),
	CustomString4(DataType.ListString),
	CustomString5(DataType.ListString),
	CustomString6(DataType.ListString),
	/**
	 * CustomNumber2 and CustomNumber3 are declared ListString like the text fields, so they are
	 * read and written with getString and setString.
	 */
	CustomNumber2(DataType.ListString),
	CustomNumber3(DataType.ListString),
	TargetDnsDomain(DataType.ListString),
	;


	/**
	 * Returns the live map rather than a copy, so a caller that changes it alters this dimension's
	 * later index lookups.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Always holds exactly one element, since every constructor adds a single type; the static
	 * block iterates it to assign slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant uses this constructor; it defaults the sort order to DEFAULT, which the
	 * constructors that chain here keep.
	 */
	private SECURITY_QUERY_RESULTDimension(DataType datatype)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder=SortOrder.DEFAULT;
	}

	private SECURITY_QUERY_RESULTDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private SECURITY_QUERY_RESULTDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	private SECURITY_QUERY_RESULTDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private SECURITY_QUERY_RESULTDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private SECURITY_QUERY_RESULTDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private SECURITY_QUERY_RESULTDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private SECURITY_QUERY_RESULTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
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

	@Override
	public String getNameIdSource() 
	{
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}
	/*Don't change the below section.*/


	//Don't change
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	//Don't change
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Runs after every constant is built, because enum constants initialize before the static
		// fields and blocks that follow them; seeding 0 gives unused types an explicit zero
		// length.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Example: IP, Timestamp and Port take ListLong indices 0 to 2, and the seventeen
		// ListString dimensions from DeviceVendor to TargetDnsDomain take 0 to 16, giving counts
		// of 3 and 17.
		for(SECURITY_QUERY_RESULTDimension dimension : SECURITY_QUERY_RESULTDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// The index is the count before the increment, so indices run densely from 0 in
				// declaration order; reordering or inserting constants shifts later slots.
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns null for any type other than the dimension's own.
	 */
	public Integer getIndex(DataType d) {return typeIndexMap.get(d);}
	//Don't change
	public static DimensionSet newDimensionSet() {
		DimensionSet d=new DimensionSet();
		d.id=CubeName.SECURITY_QUERY_RESULT.getId();
		// The set gets as many slots of each type as there are dimensions of that type.
		Collection.init(d, typeLengthMap);
		return d;
	}
	//Don't change
	/* For every data type supported by collection make a getter which return value for requested index*/

	public Long getLong(DimensionSet c) { return c.lLong.get(typeIndexMap.get(DataType.ListLong));  }
	/**
	 * The accessor must match the dimension's declared type: on a ListString dimension such as
	 * Name the ListLong lookup finds no index.
	 */
	public void setLong(DimensionSet c, long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }
	public void setLong(DimensionSet c, Long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }
	
	public String getString(DimensionSet c) { return c.lString.get(typeIndexMap.get(DataType.ListString));  }
	public void setString(DimensionSet c, String data) { c.lString.set(typeIndexMap.get(DataType.ListString), data); }

}
