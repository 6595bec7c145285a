/*
 * Describes the two dimensions of the RAT_SUBCR cube and gives each one a fixed slot in a
 * DimensionSet's typed value lists. Each constant names one DataType. The static block counts, per
 * type, how many dimensions use it, which gives each dimension its position within that type's
 * list and gives the list lengths that newDimensionSet passes to Collection.init. The get and set
 * methods then read or write a dimension's value at that position in a given set.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCRDimension implements DimensionInterface {
  /**
   * DC takes slot 0 of the long list and SUBCR takes slot 0 of the string list, because each is
   * the first dimension of its type in declaration order; reordering or inserting constants shifts
   * these slots.
   */
  DC(DataType.ListLong),
  SUBCR(DataType.ListString,"SNT_GENERIC");

  /**
   * Holds exactly one type per constant, since every constructor adds a single entry to a list
   * sized 1.
   */
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  /**
   * Number of slots each DataType needs in a DimensionSet; here ListLong and ListString end at 1
   * and every other type at 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap;

  RAT_SUBCRDimension(DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }

  RAT_SUBCRDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  /**
   * The Boolean argument is unboxed into the primitive field, so passing null throws
   * NullPointerException.
   */
  RAT_SUBCRDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  RAT_SUBCRDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
  	datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  RAT_SUBCRDimension(DataType datatype, String nameIdSource, Boolean b) {
    datatypes = new ArrayList<DataType>(1);
  	datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = b;
  }

  RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, Boolean b) {
    datatypes = new ArrayList<DataType>(1);
  	datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = b;
  }

  RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean b) {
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
   * Created for each constant while that constant is constructed, which happens before the static
   * block runs, so the block can fill it.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  static{
  	// Runs after all constants exist, so values() is complete; each type's running count is both
  	// the index handed to the current dimension and, once the loop ends, that type's list length.
  	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d,  0);
    }
    for (RAT_SUBCRDimension rd : RAT_SUBCRDimension.values()) {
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
  	// Returns the map itself rather than a copy, so changes made through it alter the slots every
  	// getter and setter uses.
  	return this.typeIndexMap;
  }

	//this function is to be used only by framework.
	//order of indices within the arraylists is internal to the cube classes (and hence to framework).
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    // Stamps the set with this cube's id before its lists are sized from typeLengthMap.
    d.id = CubeName.RAT_SUBCR.getId();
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
    // Only a dimension whose type is ListLong has an index here; for SUBCR the lookup yields null,
    // so call this only on DC.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }
  public void setLong(DimensionSet c, long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  public void setLong(DimensionSet c, Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  public String getString(DimensionSet c) {
    // Only SUBCR has a ListString index, so the string accessors apply to it alone.
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
}
