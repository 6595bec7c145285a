/*
 * Declares the single key dimension of the SUBCR_AGG_BYTES cube, a subscriber field carried as
 * both a long and a string, and gives it fixed slots in a DimensionSet. A static block runs after
 * all constants are built and numbers each dimension's slots per DataType. newDimensionSet creates
 * a set stamped with the cube's id and sized from those counts. The getters and setters read or
 * write the dimension's value through its slot index.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_AGG_BYTESDimension implements DimensionInterface{
    /**
     * Both types are registered, so SUBCR owns one ListLong slot and one ListString slot and its
     * long and string forms are stored side by side.
     */
    SUBCR( DataType.ListLong, DataType.ListString),

	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Constructors keep the types in argument order, which the static block follows when numbering
	 * slots; only the two-type form is used here, leaving sortorder at DEFAULT, nameIdSource null
	 * and version false.
	 */
	SUBCR_AGG_BYTESDimension( DataType datatype) {		datatypes =  new ArrayList<DataType>(1);		datatypes.add(datatype);		this.sortorder = SortOrder.DEFAULT;	}	SUBCR_AGG_BYTESDimension( DataType datatype, String nameIdSource) {		this(datatype);		this.nameIdSource = nameIdSource;	}	SUBCR_AGG_BYTESDimension( DataType datatype, Boolean version) {		this(datatype);		this.version = version;	}	SUBCR_AGG_BYTESDimension( DataType datatype, SortOrder sortorder) {		datatypes =  new ArrayList<DataType>(1);		datatypes.add(datatype);		this.sortorder = sortorder;	}	SUBCR_AGG_BYTESDimension( DataType datatype, String nameIdSource, Boolean version) {		datatypes =  new ArrayList<DataType>(1);		datatypes.add(datatype);		this.nameIdSource = nameIdSource;		this.version = version;	}	SUBCR_AGG_BYTESDimension( DataType datatype, SortOrder sortorder, Boolean version) {		datatypes =  new ArrayList<DataType>(1);		datatypes.add(datatype);		this.sortorder = sortorder;		this.version = version;	}	SUBCR_AGG_BYTESDimension( DataType datatype, SortOrder sortorder, String nameIdSource) {		this(datatype, sortorder);		this.nameIdSource = nameIdSource;	}	SUBCR_AGG_BYTESDimension( DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {		this(datatype, sortorder);		this.nameIdSource = nameIdSource;		this.version = version;	}	SUBCR_AGG_BYTESDimension( DataType datatype1, DataType datatype2) {		datatypes =  new ArrayList<DataType>(2);		datatypes.add(datatype1);		datatypes.add(datatype2);		this.sortorder = SortOrder.DEFAULT;	}	SUBCR_AGG_BYTESDimension( DataType datatype1, DataType datatype2, String nameIdSource) {		this(datatype1, datatype2);		this.nameIdSource = nameIdSource;	}	SUBCR_AGG_BYTESDimension( DataType datatype1, DataType datatype2, SortOrder sortorder) {		datatypes =  new ArrayList<DataType>(2);		datatypes.add(datatype1);		datatypes.add(datatype2);		this.sortorder = sortorder;	}	SUBCR_AGG_BYTESDimension( DataType datatype1, DataType datatype2, Boolean version) {		datatypes =  new ArrayList<DataType>(2);		datatypes.add(datatype1);		datatypes.add(datatype2);		this.version = version;	}	SUBCR_AGG_BYTESDimension( DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {		this(datatype1, datatype2);		this.nameIdSource = nameIdSource;		this.version = version;	}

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
     * A separate map for each constant, created along with that constant; the static block then
     * fills it with the dimension's slot indexes.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;

	static {
		// Starting every type at zero keeps the unboxing get below from meeting a missing key.
		for(DataType d : DataType.values())
		    typeLengthMap.put(d, 0);
		for(SUBCR_AGG_BYTESDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
			    // Worked case: SUBCR lists ListLong then ListString while both counters are at 0,
			    // so it gets index 0 in each and both counts end at 1. A type listed twice by one
			    // dimension would bump its counter twice and keep only the later index.
			    int i = typeLengthMap.get(d);
			    typeLengthMap.put(d, i+1);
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

	/**
	 * Sets the cube id before init so the set is tagged with SUBCR_AGG_BYTES; the counts passed to
	 * Collection.init match the slot indexes assigned above.
	 */
	public static DimensionSet newDimensionSet () {
	    DimensionSet d = new DimensionSet();
	    d.id = CubeName.SUBCR_AGG_BYTES.getId();
	    Collection.init(d, typeLengthMap);
	    return d;
	}

    /**
     * Reads the ListLong slot from this constant's own index map; a dimension with no ListLong
     * type has no index here.
     */
    public Long getLong(DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }

    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }

    /**
     * String counterpart of getLong, using the ListString slot this dimension registered.
     */
    public String getString(DimensionSet c) {
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
        c.lString.set(typeIndexMap.get(DataType.ListString),data);
    }
}
