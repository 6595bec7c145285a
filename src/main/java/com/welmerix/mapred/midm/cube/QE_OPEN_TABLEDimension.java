/*
 * Declares the dimensions of the QE_OPEN_TABLE cube, each holding exactly one DataType, and maps
 * every dimension to its own slot in the per-type lists of a DimensionSet. After all constants
 * exist, the static block walks them in declaration order. It gives each one the next free index
 * for its type and counts how many dimensions share that type. newDimensionSet builds a set sized
 * by those counts and tagged with the cube id, and the typed getters and setters read or write one
 * dimension's slot through its stored index.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum QE_OPEN_TABLEDimension implements DimensionInterface {

	/* Place each dimension in a separate, different line. You can have default, nameIdSource, sortorder or 
	 any specific combination of them.*/
	Status(DataType.ListLong),
	PublicIP(DataType.ListLong),
	StartTime(DataType.ListLong),
	StartPort(DataType.ListLong),
	EndPort(DataType.ListLong),
	PrivateIP(DataType.ListLong),
	MDN(DataType.ListString),
	IMSI(DataType.ListString),
	DC(DataType.ListString),
	Flag(DataType.ListLong),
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
	private QE_OPEN_TABLEDimension(DataType datatype)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder=SortOrder.DEFAULT;
	}

	private QE_OPEN_TABLEDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private QE_OPEN_TABLEDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	private QE_OPEN_TABLEDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private QE_OPEN_TABLEDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private QE_OPEN_TABLEDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private QE_OPEN_TABLEDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private QE_OPEN_TABLEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
		// Example: Status through PrivateIP take ListLong indices 0 to 5 and Flag takes 6, while
		// MDN, IMSI and DC take ListString indices 0 to 2, leaving counts of 7 and 3.
		for(QE_OPEN_TABLEDimension dimension : QE_OPEN_TABLEDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// The index is the count before the increment, so indices run densely from 0 in
				// declaration order; reordering or inserting constants shifts the slots of later
				// dimensions.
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
		d.id=CubeName.QE_OPEN_TABLE.getId();
		// The set gets as many slots of each type as there are dimensions of that type.
		Collection.init(d, typeLengthMap);
		return d;
	}
	//Don't change
	/* For every data type supported by collection make a getter which return value for requested index*/

	public Long getLong(DimensionSet c) { return c.lLong.get(typeIndexMap.get(DataType.ListLong));  }
	/**
	 * The accessor must match the dimension's declared type: on a ListString dimension such as MDN
	 * the ListLong lookup finds no index.
	 */
	public void setLong(DimensionSet c, long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }
	public void setLong(DimensionSet c, Long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }
	
	public String getString(DimensionSet c) { return c.lString.get(typeIndexMap.get(DataType.ListString));  }
	public void setString(DimensionSet c, String data) { c.lString.set(typeIndexMap.get(DataType.ListString), data); }

}
