package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Each constant is one dimension of the cube, and its place in this list fixes its slot in a
 * DimensionSet. Both constants are ListLong, so IMSI_ID takes lLong slot 0 and FEED_TYPE takes
 * slot 1; reordering or inserting constants shifts these slots.
 */
public enum MERGE_IPDR_CUBEDimension implements DimensionInterface {
	IMSI_ID																	(DataType.ListLong),
	FEED_TYPE																(DataType.ListLong)	;
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Only this constructor and the SortOrder ones set a sort order. The constructors taking
	 * nameIdSource and version without a SortOrder leave sortorder null.
	 */
	MERGE_IPDR_CUBEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	MERGE_IPDR_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is auto-unboxed into the primitive field, so passing null would throw
	 * NullPointerException while the enum is initialising.
	 */
	MERGE_IPDR_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	MERGE_IPDR_CUBEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	MERGE_IPDR_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MERGE_IPDR_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MERGE_IPDR_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	MERGE_IPDR_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}	
	
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}

	/**
	 * This is filled by the static block below. Enum constants are built before static
	 * initialisers run, so the map is empty while any constructor runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	/**
	 * Counts how many dimension slots each DataType needs. Collection.init uses it to size a
	 * DimensionSet, so here ListLong is 2 and every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Slots are handed out in declaration order, one per type per dimension, giving each
		// dimension an index into the list for its type.
		for(MERGE_IPDR_CUBEDimension dimension : MERGE_IPDR_CUBEDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	};
	
	
	/**
	 * Each call builds a fresh set tagged with this cube's id and sized from typeLengthMap.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MERGE_IPDR_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
	


	/**
	* This function is used for the dimensions which are of the type Long
	* Returns the Long value of the dimension
	*/
	public Long getLong(DimensionSet c){
		// Works only for ListLong dimensions; for any other type the index lookup is null and
		// unboxing it throws NullPointerException.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	* This function is used for the dimensions which are of the type Long
	* Sets the Long value of the dimension to the data passed as parameter
	*/
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	* This function is used for the dimensions which are of the type Long
	* Sets the Long value of the dimension to the data passed as parameter
	*/
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}



}
