/*
 * Describes the three dimensions of the DstAS cube and ties each one to a fixed slot in the typed
 * value lists of a DimensionSet. Each constant records the DataType of its value, plus an optional
 * sort order, name-id source and version flag. When the enum class initializes, a static pass
 * walks the constants in declaration order, gives each one the next free index for its type and
 * counts how many slots each type needs. newDimensionSet passes those counts to Collection.init,
 * and the accessors then read or write a constant's own slot, so a set should come from
 * newDimensionSet before any accessor touches it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DstASDimension implements DimensionInterface{

	DstFinalAS(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * The only string-valued dimension here, so it takes ListString slot 0 and also carries
	 * SNT_CUSTOMER as its name-id source.
	 */
	dstRoutPrefix(DataType.ListString, "SNT_CUSTOMER")
	;

	/**
	 * Every constructor puts exactly one type in this list, and the static pass reserves one slot
	 * per entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor: sort order falls back to SortOrder.DEFAULT, nameIdSource stays null and
	 * version stays false.
	 */
	DstASDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	DstASDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	DstASDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	DstASDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	DstASDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);	
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	DstASDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	DstASDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	DstASDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	

	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}
	public boolean isVersion(){
		return version;
	}

	/**
	 * Filled by the static block; instance initializers run during each constant's construction,
	 * so this map already exists when that block runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Total slots per type across all constants; here ListLong ends at 2, ListString at 1 and
	 * every other type at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	// Assigns each dimension its slot within the per-type lists and counts slots per type
	static{
		for( DataType d : DataType.values()){
			// Seeding every type with 0 lets the later get unbox without failing and makes unused
			// types report a length of zero.
			typeLengthMap.put(d, 0);
		}

		for(DstASDimension dimension: DstASDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// Trace: DstFinalAS takes ListLong 0, IsIpv6 takes ListLong 1 and dstRoutPrefix
				// takes ListString 0, because values() follows declaration order.
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}

	/**
	 * Returns null for a type this dimension does not use.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id=CubeName.DstAS.getId();
		// The counts passed here must match the slot indices handed out above, or accessors land
		// outside the lists.
		Collection.init(d, typeLengthMap);
		return d;
	}


	public Long getLong(DimensionSet c)  {
		// For dstRoutPrefix there is no ListLong slot, so the index lookup is null and unboxing it
		// throws NullPointerException.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload; it writes the same slot as the primitive one.
	 */
	public void setLong(DimensionSet c, Long data) {
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c)  {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		 // Only dstRoutPrefix has a ListString slot; the other dimensions fail on the null index.
		 c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}



}
