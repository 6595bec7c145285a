/*
 * Describes the four dimensions of the RAT_SUBCR_APP cube and fixes where each one's value sits in
 * a DimensionSet. Each constant carries one DataType. The static block numbers the dimensions
 * within each type in declaration order, and records both every dimension's index and each type's
 * list length. newDimensionSet uses those lengths to build a set for this cube, and the get and
 * set methods address a dimension's value through its recorded index.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_APPDimension implements DimensionInterface {
  /**
   * DC, APP_CATEGORY and APP share the long list at indexes 0, 1 and 2, while SUBCR alone occupies
   * index 0 of the string list; moving a constant changes these positions.
   */
  DC(DataType.ListLong),
  SUBCR(DataType.ListString,"SNT_GENERIC"),
  APP_CATEGORY(DataType.ListLong),
  APP(DataType.ListLong);

  /**
   * Always a single-entry list, because every constructor creates it with capacity 1 and adds one
   * type.
   */
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  /**
   * Ends up with ListLong at 3, ListString at 1 and every other type at 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap;

  RAT_SUBCR_APPDimension(DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }

  RAT_SUBCR_APPDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  /**
   * Unboxing the Boolean into the primitive field throws NullPointerException if null is passed.
   */
  RAT_SUBCR_APPDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
  	datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  RAT_SUBCR_APPDimension(DataType datatype, String nameIdSource, Boolean b) {
    datatypes = new ArrayList<DataType>(1);
  	datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = b;
  }

  RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, Boolean b) {
    datatypes = new ArrayList<DataType>(1);
  	datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = b;
  }

  RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean b) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
    this.version = b;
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
   * Each constant gets its own map during construction, before the static block below fills it.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  static{
  	// Trace: DC reads count 0 for ListLong, takes index 0 and raises the count to 1; SUBCR does
  	// the same for ListString; APP_CATEGORY then reads 1 and APP reads 2, which leaves the
  	// ListLong count at 3.
  	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d,  0);
    }
    for (RAT_SUBCR_APPDimension rd : RAT_SUBCR_APPDimension.values()) {
      for (DataType d : rd.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        rd.typeIndexMap.put(d, i);
      }
    }
  }

  /*
   * ALL INTERACTION WITH THE FRAMEWORK
   */

  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
  	// Hands out the map itself, not a copy, so edits to it change where every accessor reads and
  	// writes.
  	return this.typeIndexMap;
  }

	//this function is to be used only by framework.
	//order of indices within the arraylists is internal to the cube classes (and hence to framework).
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    // Tags the set with the RAT_SUBCR_APP cube id, then sizes its lists from typeLengthMap.
    d.id = CubeName.RAT_SUBCR_APP.getId();
    Collection.init(d, typeLengthMap);
    return d;
	}

  /*
   * ALL INTERACTION WITH THE FRAMEWORK ENDS HERE
   */
  
  /*
   * OPERATIONS ACROSS DIFFERENT DIMENSION SETS FOR THE SAME DIMENSION
   */
  
  public Long getLong(DimensionSet c) {
    // Valid for the three long dimensions; SUBCR has no ListLong index, so its lookup is null.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }
  public void setLong(DimensionSet c, long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  public void setLong(DimensionSet c, Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  public String getString(DimensionSet c) {
    // Only SUBCR has a ListString index, so use the string accessors with it alone.
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
}
