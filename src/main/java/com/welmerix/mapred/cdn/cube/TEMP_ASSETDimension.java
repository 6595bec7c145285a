/*
 * Describes the two long-valued dimensions of the TEMP_ASSET cube and where each one sits inside a
 * DimensionSet. Each constant records its data types and sort order. Once all constants exist, the
 * static block numbers them within each data type: Token takes ListLong slot 0 and LogType takes
 * slot 1, and typeLengthMap ends with ListLong at 2 and every other type at 0. newDimensionSet
 * sizes a fresh set from those counts, and the get and set methods then read or write the
 * dimension's own slot.
 */
package com.welmerix.mapred.cdn.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TEMP_ASSETDimension implements DimensionInterface {
	
	Token(DataType.ListLong),
	
	LogType(DataType.ListLong);
	
	
	/**
	 * Holds exactly one entry, added by whichever constructor builds the constant; getDataTypes
	 * returns this same list, so callers share it.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Filled only by the static block, which runs after every constant is constructed, so
	 * constructors cannot read it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	TEMP_ASSETDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TEMP_ASSETDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	TEMP_ASSETDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TEMP_ASSETDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TEMP_ASSETDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	TEMP_ASSETDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	TEMP_ASSETDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TEMP_ASSETDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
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
	 * An instance field initialised while each constant is constructed, so it already exists when
	 * the static block later fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    // Assigns each dimension its slot index within the list of its data type
    static {
        typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

        // Slots follow declaration order, so reordering or inserting constants shifts every later
        // index within that type.
        for(TEMP_ASSETDimension dimension : values()) 
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}        
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return typeIndexMap;
    }

    public Integer getIndex(DataType d) {
    	return typeIndexMap.get(d);
    }    
    
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
        d.id = CubeName.TEMP_ASSET.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Assumes a ListLong slot in typeIndexMap, which both constants have.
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
	
}
