/*
 * Declares the dimensions of one cube, each holding a single DataType plus an optional sort order,
 * name-id source and version flag, and gives each dimension an index into the typed lists of a
 * DimensionSet. The static block numbers dimensions per type in declaration order. newDimensionSet
 * builds a set tagged with this cube's id and initialised from those counts, and
 * getString/setString reach a dimension's slot through its index map.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_STRINGSDimension implements DimensionInterface {

	/**
	 * This is the only dimension. As the sole ListString user it gets ListString index 0, the
	 * count for that type ends at 1, and every other type stays at 0.
	 */
	UA_STRING(DataType.ListString)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a version is used.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	
	/**
	 * One-type constructor; the other forms either chain here or build the single-element list
	 * themselves.
	 */
	TOP_UA_STRINGSDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	TOP_UA_STRINGSDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	TOP_UA_STRINGSDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	TOP_UA_STRINGSDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * The field initializer creates this map while each constant is constructed, so it already
	 * exists when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(TOP_UA_STRINGSDimension dimension: TOP_UA_STRINGSDimension.values()){
			
			// Each type takes the current count as its index and then the count grows, so
			// dimensions sharing a type get 0, 1, 2 in declaration order.
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+ 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	/**
	 * The id comes from CubeName.TOP_UA_STRINGS, tying the set to this cube. The counts handed to
	 * Collection.init match the indices in typeIndexMap.
	 */
	public static DimensionSet newDimensionSet(){
		 DimensionSet d = new DimensionSet();
		 d.id = CubeName.TOP_UA_STRINGS.getId();
		 Collection.init(d, typeLengthMap);
		 return d;
	}
	

    /**
     * Valid only for dimensions whose type list contains ListString; otherwise the index looked up
     * is null.
     */
    public String getString(DimensionSet c){
    	return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
   
    public void setString(DimensionSet c, String data){
    	c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }

	
 

}
