/*
 * Holds the measures of one cube, and each measure names the function its combiner uses and the
 * function its reducer uses. The static block walks the measures in ordinal order and collects the
 * data types of both functions, with duplicates merged. Each of those types gets the next position
 * in that type's list, and the block records how many positions each type needs overall.
 * newMeasureSet creates a set whose lists have exactly those sizes, and the accessors use the
 * stored positions to reach this measure's values.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum searchPrefixIngressCustCubeMeasure implements MeasureInterface {

	/**
	 * TTS_B uses the long-summing function at both stages. Positions are assigned by declaration
	 * order, so a constant placed ahead of another changes that one's positions.
	 */
	TTS_B( FunctionName.SUM_LONG, FunctionName.SUM_LONG ) ;


	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Holds a running slot count per data type. Once the static block finishes, it gives the size
	 * each MeasureSet list must have, with zero for unused types.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class );
	/**
	 * Maps a measure ordinal to that measure's type-to-position map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		// Seeds every type with zero, because the loop below unboxes the stored count into an int.
		for(DataType d: DataType.values()) { 
			typeLengthMap.put(d, 0);
		}
		// This loop sits in a static block since enum constructors cannot refer to non-constant
		// static fields. It runs only after all constants are constructed.
		for(searchPrefixIngressCustCubeMeasure m:values()) {
			// Merging both type lists into a set means a type shared by combiner and reducer gets
			// one position. If both listed ListLong, this measure would hold one ListLong
			// position.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are kept per type, so the order in which the HashSet yields types does not
			// change any position.
			for(DataType d:typeSet) {
				// Gives the measure the current count and then advances it, so the first user of a
				// type gets position 0 and the second gets 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put( d, i + 1);
				indexMap.put( d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	searchPrefixIngressCustCubeMeasure( FunctionGetInterface cf, FunctionGetInterface rf ) { 
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	searchPrefixIngressCustCubeMeasure( FunctionGetInterface cf, FunctionGetInterface rf, String source ) { 
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}


	public  Function getCombinerFunction() {
		return combinerFunction;
	}

	public  Function getReducerFunction() {
		return reducerFunction;
	}

	public  String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public  EnumMap<DataType, Integer> getDataTypeIndexMap(  ) {
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public  Integer getIndex( DataType d ) { 
		// Returns null when the type appears in neither function's list, since no position was
		// recorded for it.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sizes the lists from the finished counts, so every recorded position is a valid slot.
	 */
	public static MeasureSet newMeasureSet( ) {
		MeasureSet m = new MeasureSet( );
		Collection.init( m, typeLengthMap ) ;
		return m;
	}

	/**
	 * Reads the ListLong value at this measure's position. That position exists only when a
	 * function of this measure lists ListLong, and the same holds for each typed accessor below.
	 */
	public  Long getLong( MeasureSet m ) {
		return m.lLong.get( measureIndexMap.get(this.ordinal()).get(DataType.ListLong) );
	}

	public  ArrayList<Long> getListLong( MeasureSet m ) {
		return m.llLong.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListLong) );
	}

	public  Double getDouble( MeasureSet m ) {
		return m.lDouble.get( measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) );
	}

	public  ArrayList<Double> getListDouble( MeasureSet m ) {
		return m.llDouble.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) );
	}

	public  ByteBuffer getPCSAByteBuffer( MeasureSet m ) {
		return m.lpcsaByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) );
	}

	public  ArrayList<ByteBuffer> getListPCSAByteBuffer( MeasureSet m ) {
		return m.llpcsaByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) );
	}

	public  String getString( MeasureSet m ) {
		return m.lString.get( measureIndexMap.get(this.ordinal()).get(DataType.ListString) );
	}

	public  ByteBuffer getCISByteBuffer( MeasureSet m ) {
		return m.lcisByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) );
	}

	public  ArrayList<ByteBuffer> getListCISByteBuffer( MeasureSet m ) {
		return m.llcisByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) );
	}

	/**
	 * Replaces the stored value in place. The long and Long overloads write the same position.
	 */
	public  void setLong ( MeasureSet m , long data ) {
		m.lLong.set( measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
	}

	public  void setLong ( MeasureSet m , Long data ) {
		m.lLong.set( measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
	}

	public  void setListLong ( MeasureSet m , ArrayList<Long> data ) { 
		m.llLong.set( measureIndexMap.get(this.ordinal()).get(DataType.ListListLong) , data);
	}

	public  void setDouble ( MeasureSet m , Double data ) { 
		m.lDouble.set( measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) , data);
	}

	public  void setListDouble ( MeasureSet m , ArrayList<Double> data ) {
		m.llDouble.set( measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) , data);
	}

	public  void setPCSAByteBuffer ( MeasureSet m , ByteBuffer data ) { 
		m.lpcsaByteBuffer.set( measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) , data);
	}

	public  void setListPCSAByteBuffer ( MeasureSet m , ArrayList<ByteBuffer> data ) {
		m.llpcsaByteBuffer.set( measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) , data);
	}

	public  void setString ( MeasureSet m , String data ) {
		m.lString.set( measureIndexMap.get(this.ordinal()).get(DataType.ListString) , data);
	}

	public  void setCISByteBuffer ( MeasureSet m , ByteBuffer data ) { 
		m.lcisByteBuffer.set( measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) , data);
	}

	public  void setListCISByteBuffer ( MeasureSet m , ArrayList<ByteBuffer> data ) {
		m.llcisByteBuffer.set( measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) , data);
	}


}
