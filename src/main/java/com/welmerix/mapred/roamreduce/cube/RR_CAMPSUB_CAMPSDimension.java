/*
 * Describes the two dimensions of the RR_CAMPSUB_CAMPS cube and maps each one to a fixed slot
 * inside a DimensionSet's per-type value lists. Every constructor records one DataType plus an
 * optional sort order, name-id source and version flag. The static block then walks the constants
 * in declaration order and numbers them separately for each type. That numbering gives each
 * constant its slot and gives the per-type totals that newDimensionSet hands on. The typed get and
 * set accessors read or write a DimensionSet at the slot of the constant they are called on.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_CAMPSUB_CAMPSDimension implements DimensionInterface{

RR_CAMP_IMSI(DataType.ListString, "SNT_SUBSCRIBER"),	

RR_CAMP_NME(DataType.ListLong),	

;

/**
 * Always a one-element list, because every constructor adds exactly one DataType.
 */
ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;

RR_CAMPSUB_CAMPSDimension(DataType datatype) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = SortOrder.DEFAULT;
}

/**
 * Only RR_CAMP_IMSI uses this form here, so it is the only constant whose getNameIdSource is not
 * null.
 */
RR_CAMPSUB_CAMPSDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

/**
 * The Boolean argument is unboxed into the primitive field, so passing null throws
 * NullPointerException; constants that skip the flag keep false.
 */
RR_CAMPSUB_CAMPSDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

RR_CAMPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}

RR_CAMPSUB_CAMPSDimension(DataType datatype, String nameIdSource, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}	

RR_CAMPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}


RR_CAMPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

RR_CAMPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Number of dimensions per DataType across the whole enum; every type is seeded with 0, so
	 * unused types appear with a zero count.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * This constant's slot for each of its types; the field initializer runs while the constant is
	 * built, so the map exists before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer> ( DataType.class );
		for ( DataType d : DataType.values() ) {
			typeLengthMap.put( d, 0);
		}
		// Enum constants are created before this block runs, so values() is complete. RR_CAMP_IMSI
		// takes ListString slot 0 and RR_CAMP_NME takes ListLong slot 0, leaving both counts at 1;
		// reordering or inserting constants shifts these slots.
		for ( RR_CAMPSUB_CAMPSDimension d : RR_CAMPSUB_CAMPSDimension.values()) {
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
  * Tags the new set with this cube's id and passes the per-type counts to Collection.init, so the
  * set matches the slots numbered above.
  */
 public static DimensionSet newDimensionSet() {
  DimensionSet d = new DimensionSet();
  d.id = CubeName.RR_CAMPSUB_CAMPS.getId();
  Collection.init(d, typeLengthMap);
  return d;
 }

  /**
   * Looks up the ListLong slot, which only a ListLong dimension such as RR_CAMP_NME has; on
   * RR_CAMP_IMSI the lookup yields null.
   */
  public Long getLong(DimensionSet c) { return c.lLong.get(typeIndexMap.get(DataType.ListLong)); }
  public void setLong(DimensionSet c, long data) {  c.lLong.set(typeIndexMap.get(DataType.ListLong), data);} 
public void setLong(DimensionSet c, Long data) {  c.lLong.set(typeIndexMap.get(DataType.ListLong), data);} 
/**
 * Same pattern for ListString: RR_CAMP_IMSI resolves to slot 0, while RR_CAMP_NME has no
 * ListString entry.
 */
public String getString(DimensionSet c) {return c.lString.get(typeIndexMap.get(DataType.ListString)); } public void setString(DimensionSet c, String data) { c.lString.set(typeIndexMap.get(DataType.ListString), data);}
}
