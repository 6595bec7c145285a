/*
 * Describes the four key columns of the APN_DEV_WEBCAT cube, each stored as one long value, and
 * maps each column to its slot in a DimensionSet. The static block numbers the columns per data
 * type in declaration order. It fills each constant's typeIndexMap and the shared typeLengthMap of
 * slot counts. newDimensionSet hands those counts to Collection.init, and getLong and setLong then
 * read or write the constant's own slot in the set's lLong list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_WEBCATDimension implements DimensionInterface{

	/**
	 * All four constants use the one-type constructor, so each keeps sortorder DEFAULT, a null
	 * nameIdSource and version false. Declaration order fixes their ListLong slots.
	 */
	DC (DataType.ListLong),
	APN (DataType.ListLong),
	DEVICE (DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	APN_DEV_WEBCATDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_DEV_WEBCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}	
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		return this.version;
	}


/**
 * Filled only by the static block below. It maps each type this dimension uses to its position
 * within that type's list in a DimensionSet.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>
																				(DataType.class);
/**
 * Runs after every constant exists. Each type has its own counter, so DC gets ListLong slot 0, APN
 * 1, DEVICE 2 and URL_CATEGORY 3. That leaves typeLengthMap at ListLong 4 and every other type at
 * 0. Reordering or inserting constants shifts these slots.
 */
static
{
	for (DataType d : DataType.values()) {
		typeLengthMap.put(d, 0);
	}
	for (APN_DEV_WEBCATDimension dimension : APN_DEV_WEBCATDimension.values()) {
		for (DataType d : dimension.getDataTypes()) {
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
			dimension.typeIndexMap.put(d, i);
		}
	}
}
@Override
public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return typeIndexMap;
}

@Override
public Integer getIndex(DataType d) {
	return this.typeIndexMap.get(d);
}


public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.APN_DEV_WEBCAT.getId();
	Collection.init(d, typeLengthMap);
	return d;
}

public Long getLong(DimensionSet c){
	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
}

/**
 * Both overloads write the same ListLong slot; the long form is boxed.
 */
public void setLong(DimensionSet c, long data){
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

public void setLong(DimensionSet c, Long data){
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}


}
