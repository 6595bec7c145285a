/*
 * Defines the six dimensions of the RAT_SEG_URL cube and where each one's single value sits in a
 * DimensionSet. Each constant names one data type. When the enum initialises, the static block
 * gives every dimension the next free index in its type's list and tallies totals per type.
 * newDimensionSet builds a set from those totals and stamps it with the cube's id. The Long getter
 * and setters reach a dimension's value through its index.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_URLDimension implements DimensionInterface {
                    /**
                     * All six use ListLong, so in declaration order they take ListLong slots 0 to
                     * 5, with URL_CATEGORY at 3 and APP_TYPE at 5. The ListLong total ends at 6
                     * and all other types stay at 0. Each uses the one-argument constructor, so
                     * the sort order is DEFAULT, nameIdSource is null and version is false.
                     */
                    DC(DataType.ListLong),
                    RAT(DataType.ListLong),
                    SEGMENT(DataType.ListLong),
                    URL_CATEGORY(DataType.ListLong),
                    SP(DataType.ListLong),
                    APP_TYPE(DataType.ListLong);
                
                ArrayList<DataType> datatypes;
                SortOrder sortorder;
                String nameIdSource;
                /**
                 * Primitive, so it defaults to false unless a version-taking constructor assigns
                 * it.
                 */
                boolean version;
                
                RAT_SEG_URLDimension(DataType datatype) {
                                datatypes =  new ArrayList<DataType>(1);
                                datatypes.add(datatype);
                                sortorder = SortOrder.DEFAULT;
                }

                RAT_SEG_URLDimension(DataType datatype, String nameIdSource) {
                                this(datatype);
                                this.nameIdSource = nameIdSource;
                }
                
                /**
                 * Unboxes the Boolean into the primitive field; a null argument throws
                 * NullPointerException.
                 */
                RAT_SEG_URLDimension(DataType datatype, Boolean version) {
                                this(datatype);
                                this.version = version;
                }

                RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder) {
                                datatypes =  new ArrayList<DataType>(1);
                                datatypes.add(datatype);
                                this.sortorder = sortorder;
                }

                                
                RAT_SEG_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
                                datatypes =  new ArrayList<DataType>(1);
                                datatypes.add(datatype);
                                this.nameIdSource = nameIdSource;
                                this.version = version;
                }
                
                RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
                                datatypes =  new ArrayList<DataType>(1);
                                datatypes.add(datatype);
                                this.sortorder = sortorder;                                
                                this.version = version;                                
                }
                
                RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
                                this(datatype, sortorder);
                                this.nameIdSource = nameIdSource;                               
                }

                RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
                
                static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
                                                DataType.class);
                /**
                 * Created per constant during construction, so it exists before the static block
                 * fills it. It holds one entry per type the dimension uses.
                 */
                EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
                // Give each dimension a slot per data type it uses
                static {
                // Zeroing every type first keeps the lookup and unboxing in the loop from meeting
                // a missing key. Enum constructors may not read this static map, so indexes are
                // assigned here once all constants exist.
                for (DataType d : DataType.values()) {
                                typeLengthMap.put(d, 0);
                }
                for (RAT_SEG_URLDimension dimension : RAT_SEG_URLDimension.values()) {
                                for (DataType d : dimension.getDataTypes()) {
                                    int i = typeLengthMap.get(d);
                                    typeLengthMap.put(d, i + 1);
                                    // Uses the count before the increment, so indexes for a type
                                    // run 0, 1, 2 and so on in constant order.
                                    dimension.typeIndexMap.put(d, i);
                                }
                }
                }
                
                @Override
                public EnumMap<DataType, Integer> getDataTypeIndexMap() {
                                // Returns the map itself, so a caller's edits change every later
                                // index lookup.
                                return typeIndexMap;
                }
                
                @Override
                public Integer getIndex(DataType d) {
                                return typeIndexMap.get(d);
                }

                public static DimensionSet newDimensionSet() {
                                DimensionSet d = new DimensionSet();
                                // Stamps the set with the id of the RAT_SEG_URL cube name before
                                // Collection.init receives the per-type totals counted above.
                                d.id = CubeName.RAT_SEG_URL.getId();
                                Collection.init(d, typeLengthMap);
                                return d;
                }

                @Override
                public Long getLong(DimensionSet c) {
                                // Every dimension is on ListLong, so the index is never null; for
                                // example, SP reads element 4.
                                return c.lLong.get(typeIndexMap.get(DataType.ListLong));
                }

                @Override
                public void setLong(DimensionSet c, long data) {
                                // Overwrites the element at this dimension's index, which the list
                                // must already reach; the other dimensions' values stay as they
                                // are.
                                c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
                }
                
                @Override
                public void setLong(DimensionSet c, Long data) {
                                c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
                }
}
