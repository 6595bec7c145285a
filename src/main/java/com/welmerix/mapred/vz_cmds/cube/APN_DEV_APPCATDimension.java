/*
 * Declares the four dimensions of the APN_DEV_APPCAT cube and maps each one to a slot in a
 * DimensionSet. Each constant lists its data types. A static block then numbers the dimensions per
 * type in declaration order and counts them. newDimensionSet stamps the cube id and passes those
 * counts to Collection.init, and getLong and setLong use the dimension's own slot in the set's
 * ListLong list.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_APPCATDimension implements DimensionInterface {

	/**
	 * All four constants use the one-type constructor, so each has sortorder DEFAULT, a null
	 * nameIdSource and version false.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	DEVICE(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	APN_DEV_APPCATDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	APN_DEV_APPCATDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null would throw
	 * NullPointerException.
	 */
	APN_DEV_APPCATDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_DEV_APPCATDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder(){
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * Instance field initializers run before each constructor body, so this map already exists
	 * when the static block fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// For these constants, DC gets ListLong slot 0, APN gets 1, DEVICE gets 2 and APP_CATEGORY
		// gets 3. typeLengthMap ends with ListLong at 4 and every other type at 0. Reordering the
		// constants changes these slots.
		for(APN_DEV_APPCATDimension dimension : APN_DEV_APPCATDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// The set carries the id of CubeName.APN_DEV_APPCAT, while its lists follow this enum's
		// per-type counts.
		d.id = CubeName.APN_DEV_APPCAT.getId();
		Collection.init(d, APN_DEV_APPCATDimension.typeLengthMap);
		return d;
	}

	/**
	 * Every dimension here is ListLong, so this lookup finds a slot from 0 to 3 for each constant.
	 */
	@Override
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both overloads write the same slot, one taking a primitive and one a boxed value.
	 */
	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
}
