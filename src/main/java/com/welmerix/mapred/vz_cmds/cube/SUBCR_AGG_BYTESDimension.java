/*
 * Describes the dimension layout of the SUBCR_AGG_BYTES cube as an enum with a single constant,
 * SUBCR, which carries one ListLong value and one ListString value. Once the constants exist, the
 * static initializer gives each constant a slot inside each typed list it uses and totals how many
 * slots each DataType needs. newDimensionSet tags a DimensionSet with the cube id and passes those
 * totals to Collection.init. The getters and setters then read and write a DimensionSet through
 * the slots recorded for the constant they are called on.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The static block walks the constants in declaration order, so adding or reordering a constant
 * shifts the slots of later constants that share a DataType.
 */
public enum SUBCR_AGG_BYTESDimension implements DimensionInterface {  //all dimensions of tuple  
		SUBCR(DataType.ListLong, DataType.ListString),
;

	/**
	 * Typed values this dimension occupies, in constructor argument order; the static block walks
	 * this list to hand out slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Slot total per DataType across all constants, filled by the static block; for this enum it
	 * ends as ListLong=1, ListString=1 and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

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
	 * Base one-type constructor, which sets SortOrder.DEFAULT; the (datatype, nameIdSource) and
	 * (datatype, version) overloads get that default by chaining here.
	 */
	SUBCR_AGG_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Two-type constructor used by SUBCR; it also sets SortOrder.DEFAULT, which the overloads
	 * chaining here inherit.
	 */
	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Slots of this constant within each typed list. As an instance field initializer it runs
	 * while each constant is built, which happens before the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// values() is usable here because the constants were constructed earlier in static
		// initialization. Each DataType keeps its own running counter, so a constant's slot for a
		// type equals the number of earlier constants using that type: SUBCR gets ListLong->0 and
		// ListString->0.
		for (SUBCR_AGG_BYTESDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d).intValue();
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, (i));
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Each call builds a new set whose typed lists are sized from the shared per-type totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_AGG_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads c.lLong at this constant's ListLong slot. On a constant without a ListLong type, the
	 * EnumMap lookup yields null and intValue() throws NullPointerException.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong).intValue());
	}

	/**
	 * Writes the same slot that getLong reads; the primitive argument is boxed to Long.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}	

	/**
	 * Reads this constant's ListString slot, with the same NullPointerException as getLong when
	 * the constant has no ListString type.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString).intValue());
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString).intValue(), data);
	}	

}
