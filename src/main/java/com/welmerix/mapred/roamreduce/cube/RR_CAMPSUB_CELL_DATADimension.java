/*
 * Describes the four dimensions of the RR_CAMPSUB_CELL_DATA cube, each holding one value of one
 * DataType, and gives each a slot inside a DimensionSet's per-type lists. The constructors store
 * the type and optional sort order, name-id source and version flag. A static block numbers the
 * constants per type in declaration order, which fixes every slot and yields the per-type totals
 * that newDimensionSet uses. The typed get and set accessors read or write a DimensionSet at the
 * calling constant's slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_CAMPSUB_CELL_DATADimension implements DimensionInterface{

/**
 * Two ListLong and two ListString dimensions; declaration order decides which slot each gets
 * within its type.
 */
RR_CAMP_NME(DataType.ListLong),	

RR_CAMP_IMSI(DataType.ListString, "SNT_SUBSCRIBER"),	

RR_CELL_ID(DataType.ListString, "SNT_GENERIC"),	

RR_COUNTY(DataType.ListLong),	

;

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;

RR_CAMPSUB_CELL_DATADimension(DataType datatype) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = SortOrder.DEFAULT;
}

/**
 * Used by RR_CAMP_IMSI and RR_CELL_ID; the two ListLong constants leave nameIdSource null.
 */
RR_CAMPSUB_CELL_DATADimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

/**
 * Unboxing the Boolean into the primitive field throws NullPointerException on null; constants
 * that omit the flag keep false.
 */
RR_CAMPSUB_CELL_DATADimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

RR_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}

RR_CAMPSUB_CELL_DATADimension(DataType datatype, String nameIdSource, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}	

RR_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}


RR_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

RR_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}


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
	 * Dimensions per DataType over the enum, with every type first set to 0 so unused types still
	 * have an entry.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Filled by the static block below; the field initializer has already run for each constant by
	 * then.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer> ( DataType.class );
		for ( DataType d : DataType.values() ) {
			typeLengthMap.put( d, 0);
		}
		// Runs after all constants exist. Trace: RR_CAMP_NME gets ListLong 0, RR_CAMP_IMSI gets
		// ListString 0, RR_CELL_ID gets ListString 1, RR_COUNTY gets ListLong 1, so both counts
		// end at 2.
		for ( RR_CAMPSUB_CELL_DATADimension d : RR_CAMPSUB_CELL_DATADimension.values()) {
			for ( DataType t : d.getDataTypes() ) {
				int i = typeLengthMap.get( t );
				typeLengthMap.put( t , i + 1);
				d.typeIndexMap.put( t, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex( DataType d ) {
		return typeIndexMap.get(d);
	}

 /**
  * Tags the set with this cube's id and passes counts of 2 ListLong and 2 ListString slots to
  * Collection.init.
  */
 public static DimensionSet newDimensionSet() {
  DimensionSet d = new DimensionSet();
  d.id = CubeName.RR_CAMPSUB_CELL_DATA.getId();
  Collection.init(d, typeLengthMap);
  return d;
 }

  /**
   * RR_CAMP_NME reads ListLong slot 0 and RR_COUNTY reads slot 1; on the ListString constants the
   * lookup yields null.
   */
  public Long getLong(DimensionSet c) { return c.lLong.get(typeIndexMap.get(DataType.ListLong)); }
  public void setLong(DimensionSet c, long data) {  c.lLong.set(typeIndexMap.get(DataType.ListLong), data);} 
public void setLong(DimensionSet c, Long data) {  c.lLong.set(typeIndexMap.get(DataType.ListLong), data);} 
/**
 * RR_CAMP_IMSI uses ListString slot 0 and RR_CELL_ID uses slot 1; on the ListLong constants the
 * lookup yields null.
 */
public String getString(DimensionSet c) {return c.lString.get(typeIndexMap.get(DataType.ListString)); } public void setString(DimensionSet c, String data) { c.lString.set(typeIndexMap.get(DataType.ListString), data);}
}
