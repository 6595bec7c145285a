/*
 * Describes two measures of the IngressASPathCubeIF_tmp cube, TTS_B and CPT_TTS_B, each pairing a
 * combiner function with a reducer function, and maps each to slots in a MeasureSet. The static
 * block merges each measure's combiner and reducer type lists and gives every type in that union
 * the next free index for that type. It records the result under the measure's ordinal and keeps
 * per-type totals for newMeasureSet. The typed get and set methods resolve this measure's index
 * for one type and read or write that slot of the matching list in the set.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum IngressASPathCubeIF_tmpMeasure implements MeasureInterface {

	/**
	 * Sums at both stages.
	 */
	TTS_B( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
	/**
	 * Uses the same function name for combining and reducing, so the union of its type lists is
	 * just that function's own list.
	 */
	CPT_TTS_B( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER );

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The functions are resolved once per constant and reused for every record.
	 */
	private IngressASPathCubeIF_tmpMeasure( FunctionGetInterface cf, FunctionGetInterface rf ) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	private IngressASPathCubeIF_tmpMeasure( FunctionGetInterface cf, FunctionGetInterface rf, String source ) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Counts slots per type across both measures; starts at zero for every type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>( DataType.class );
	/**
	 * Keyed by ordinal, so moving CPT_TTS_B before TTS_B swaps which index map each gets.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for ( DataType d : DataType.values() )
			typeLengthMap.put( d, 0 );
		for ( IngressASPathCubeIF_tmpMeasure measure : IngressASPathCubeIF_tmpMeasure.values() ) {
			// A type that both functions list is kept once, so it uses a single slot for this
			// measure.
			HashSet<DataType> typeSet = new HashSet<DataType>( measure.getCombinerFunction().getTypeList() );
			typeSet.addAll( measure.getReducerFunction().getTypeList() );
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>( DataType.class );
			// Measures are walked in ordinal order, so a type used by both gets slot 0 for TTS_B
			// and slot 1 for CPT_TTS_B, and its total ends at 2.
			for ( DataType d : typeSet ) {
				int i = typeLengthMap.get( d );
				typeLengthMap.put( d, i + 1 );
				indexMap.put( d, i );
			}
			// Every measure gets an entry, even one with an empty type set, so the map lookups in
			// the accessors find it.
			measureIndexMap.put( measure.ordinal(), indexMap );
		}
	}

	/**
	 * Returns the shared map built at class load; edits to it change this measure's later lookups.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get( this.ordinal() );
	}
	
	/**
	 * Null when d is in neither function's type list for this measure.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get( this.ordinal() ).get(d);
	}

	/**
	 * Sizes each typed list from typeLengthMap, so every measure's slot for every type it uses
	 * fits.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init( m, typeLengthMap );
		return m;
	}

	/**
	 * Each getter looks up this measure's index for its type and reads that slot; a type absent
	 * from the measure's functions has no index.
	 */
	public Long getLong( MeasureSet c ) {
		return c.lLong.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListLong ) );
	}

	public java.util.ArrayList<Long> getListLong( MeasureSet c ) {
		return c.llLong.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListListLong ) );
	}

	public Double getDouble( MeasureSet c ) {
		return c.lDouble.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListDouble ) );
	}

	public java.util.ArrayList<Double> getListDouble( MeasureSet c ) {
		return c.llDouble.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListListDouble ) );
	}

	/**
	 * PCSA and CIS buffers live in separate lists with their own slot counts, even though both
	 * hold ByteBuffer values.
	 */
	public java.nio.ByteBuffer getPCSAByteBuffer( MeasureSet c ) {
		return c.lpcsaByteBuffer.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListPCSAByteBuffer ) );
	}

	public java.util.ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer( MeasureSet c ) {
		return c.llpcsaByteBuffer.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListListPCSAByteBuffer ) );
	}

	public String getString( MeasureSet c ) {
		return c.lString.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListString ) );
	}

	public java.nio.ByteBuffer getCISByteBuffer( MeasureSet c ) {
		return c.lcisByteBuffer.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListCISByteBuffer ) );
	}

	public java.util.ArrayList<java.nio.ByteBuffer> getListCISByteBuffer( MeasureSet c ) {
		return c.llcisByteBuffer.get( measureIndexMap.get( this.ordinal() ).get( DataType.ListListCISByteBuffer ) );
	}

	/**
	 * Writes the slot getLong reads, autoboxing the primitive value.
	 */
	public void setLong( MeasureSet c, long data ) {
		c.lLong.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListLong ), data );
	}

	public void setLong( MeasureSet c, Long data ) {
		c.lLong.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListLong ), data );
	}

	/**
	 * The list is stored as passed, so later changes to it are seen through this slot.
	 */
	public void setListLong( MeasureSet c, java.util.ArrayList<Long> data ) {
		c.llLong.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListListLong ), data );
	}

	public void setDouble( MeasureSet c, Double data ) {
		c.lDouble.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListDouble ), data );
	}

	public void setListDouble( MeasureSet c, java.util.ArrayList<Double> data ) {
		c.llDouble.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListListDouble ), data );
	}

	public void setPCSAByteBuffer( MeasureSet c, java.nio.ByteBuffer data ) {
		c.lpcsaByteBuffer.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListPCSAByteBuffer ), data );
	}

	public void setListPCSAByteBuffer( MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data ) {
		c.llpcsaByteBuffer.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListListPCSAByteBuffer ), data );
	}

	public void setString( MeasureSet c, String data ) {
		c.lString.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListString ), data );
	}

	public void setCISByteBuffer( MeasureSet c, java.nio.ByteBuffer data ) {
		c.lcisByteBuffer.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListCISByteBuffer ), data );
	}

	/**
	 * Uses the ListListCISByteBuffer index, which is numbered apart from the single-buffer CIS
	 * slots.
	 */
	public void setListCISByteBuffer( MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data ) {
		c.llcisByteBuffer.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListListCISByteBuffer ), data );
	}
}
