package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The Enum RAT_SUBCR_DEV_TT_APPDimension.
 */
public enum RAT_SUBCR_DEV_TT_APPDimension implements DimensionInterface {
  
  /** The DC. */
  DC(DataType.ListLong),
  
  /** The RAT. */
  RAT(DataType.ListLong),
  
  /** The SUBCR. */
  SUBCR(DataType.ListString, "SNT_GENERIC"),
  
  /** The TT_APP_CAT. */
  TT_APP_CAT(DataType.ListLong),
  
  /** The DEVICE. */
  DEVICE(DataType.ListLong);
  
  /** The datatypes. */
  ArrayList<DataType> datatypes ;
  
  /** The sortorder. */
  SortOrder sortorder;
  
  /** The name id source. */
  String nameIdSource;
  
  /** The version. */
  boolean version;

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype) {
    // Each dimension holds exactly one data type, so it gets exactly one slot of that type.
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    // SortOrder is given a default here. The constructor that takes a name-id source and a version
    // bypasses this path and leaves sortorder null.
    this.sortorder = SortOrder.DEFAULT;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
   */
  @Override
  public ArrayList<DataType> getDataTypes() {
    return this.datatypes;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
   */
  @Override
  public SortOrder getSortOrder() {
    return this.sortorder;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
   */
  @Override
  public String getNameIdSource() {
    return this.nameIdSource;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#isVersion()
   */
  @Override
  public boolean isVersion() {
    return this.version;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param name_id_source
   *            the name_id_source
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, String name_id_source) {
    this(datatype);
    this.nameIdSource = name_id_source;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param version
   *            the version
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param sortorder
   *            the sortorder
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param name_id_source
   *            the name_id_source
   * @param version
   *            the version
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, String name_id_source,
      Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.nameIdSource = name_id_source;
    this.version = version;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param sortorder
   *            the sortorder
   * @param version
   *            the version
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder,
      Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param sortorder
   *            the sortorder
   * @param name_id_source
   *            the name_id_source
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder,
      String name_id_source) {
    this(datatype, sortorder);
    this.nameIdSource = name_id_source;
  }

  /**
   * Instantiates a new dimension.
   * 
   * @param datatype
   *            the datatype
   * @param sortorder
   *            the sortorder
   * @param name_id_source
   *            the name_id_source
   * @param version
   *            the version
   */
  private RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder,
      String name_id_source, Boolean version) {
    this(datatype, sortorder);
    this.nameIdSource = name_id_source;
    this.version = version;
  }

  /** The type length map. */
  static EnumMap<DataType, Integer> typeLengthMap;

  static {
    // The constants are built before this block runs, so each dimension's type index map already
    // exists when the block fills it.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    // Every data type gets an entry of zero first, so the unboxing get below never meets a missing
    // key.
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    // Indexes follow declaration order among dimensions of the same type. DC, RAT, TT_APP_CAT and
    // DEVICE take ListLong slots 0 to 3, and SUBCR takes ListString slot 0.
    for (RAT_SUBCR_DEV_TT_APPDimension dimension : RAT_SUBCR_DEV_TT_APPDimension.values()) {
      for (DataType d : dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        dimension.typeIndexMap.put(d, i);
      }
    }
  }

  /** The type index map. */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypeIndexMap()
   */
  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return this.typeIndexMap;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
   */
  @Override
  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }

  /**
   * Creates a new dimension set for this cube, sized for all its dimensions.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    // The id tags the set with this cube, so sets from different cubes can be told apart.
    d.id = CubeName.RAT_SUBCR_DEV_TT_APP.getId();
    // Sizes the typed lists from the counts above, giving four longs and one string.
    Collection.init(d, typeLengthMap);
    return d;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getLong(com.welmerix.mapred.common.collection.DimensionSet)
   */
  @Override
  public Long getLong(DimensionSet c) {
    // For SUBCR there is no ListLong key, so the null index fails when it is unboxed.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#setLong(com.welmerix.mapred.common.collection.DimensionSet, long)
   */
  @Override
  public void setLong(DimensionSet c, long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#setLong(com.welmerix.mapred.common.collection.DimensionSet, java.lang.Long)
   */
  @Override
  public void setLong(DimensionSet c, Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getString(com.welmerix.mapred.common.collection.DimensionSet)
   */
@Override
  public String getString(DimensionSet c) {
    // Only SUBCR has a ListString slot. Calling this on any other dimension fails with a
    // NullPointerException.
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#setString(com.welmerix.mapred.common.collection.DimensionSet, java.lang.String)
   */
@Override
  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
}
