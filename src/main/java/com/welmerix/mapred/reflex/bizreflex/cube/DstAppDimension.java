/*
 * Describes the seven dimensions of the DstApp cube and ties each one to a fixed slot in the typed
 * value lists of a DimensionSet. Each constant records its value's DataType together with an
 * optional sort order, name-id source and version flag. At class initialization a static pass
 * walks the constants in declaration order, gives each the next free index for its type and counts
 * the slots each type needs. newDimensionSet passes those counts to Collection.init, and the long
 * accessors then read or write a constant's own slot in a set made that way.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DstAppDimension implements DimensionInterface{

	/**
	 * All seven constants are ListLong, so they take ListLong slots 0 to 6 in the order written
	 * here.
	 */
	EgressAS(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	EgressIP(DataType.ListLong),
	AppID(DataType.ListLong)
	;

	/**
	 * Each constructor puts exactly one type in this list, so each dimension gets one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor: sort order defaults to SortOrder.DEFAULT; nameIdSource stays null and
	 * version false.
	 */
	DstAppDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	DstAppDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	DstAppDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	DstAppDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	DstAppDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);	
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	DstAppDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	DstAppDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	DstAppDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created during each constant's construction, before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * After initialization ListLong counts 7 and every other type 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	// Assigns each dimension its slot within the per-type lists and counts slots per type
	static{
		for( DataType d : DataType.values()){
			// Seeding every type with 0 keeps the unboxing get below from failing and gives unused
			// types a length of zero.
			typeLengthMap.put(d, 0);
		}

		for(DstAppDimension dimension: DstAppDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// Trace: EgressAS gets 0, EgressRTR 1 and so on up to AppID at 6; inserting a
				// constant shifts every later slot and changes the set layout.
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}

	/**
	 * Returns null for any type other than ListLong.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Tags the set with the DstApp cube's id before its lists are set up.
		d.id=CubeName.DstApp.getId();
		// The counts passed here must match the indices handed out above, or accessors land
		// outside the lists.
		Collection.init(d, typeLengthMap);
		return d;
	}


	public Long getLong(DimensionSet c)  {
		// Reads this dimension's slot in the long list; the index always exists because every
		// constant here is ListLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		 // The primitive long is boxed when stored.
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		 // Boxed overload; it writes the same slot as the primitive one.
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}



}
