/*
 * Describes the measures of the G_15tuple_OUT cube, here only TTS_B, each pairing a combiner
 * function with a reducer function, and maps each measure to slots in a MeasureSet. The static
 * block merges the data types both functions need and gives each type the next free index for that
 * type. It stores the result per measure ordinal in measureIndexMap and keeps per-type totals in
 * typeLengthMap. newMeasureSet sizes a set from those totals, and each typed get or set method
 * looks up this measure's index for one type and touches that slot of the matching list.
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

public enum G_15tuple_OUTMeasure implements MeasureInterface {

	/**
	 * Uses the same summing function at the combine and reduce stages.
	 */
	TTS_B( FunctionName.SUM_LONG, FunctionName.SUM_LONG );

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Both functions are fetched once here and shared by every use of the constant.
	 */
	private G_15tuple_OUTMeasure( FunctionGetInterface cf, FunctionGetInterface rf ) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	private G_15tuple_OUTMeasure( FunctionGetInterface cf, FunctionGetInterface rf, String source ) {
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
	 * Per-type slot totals over all measures; it starts at zero for each type and grows in the
	 * static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>( DataType.class );
	/**
	 * Keyed by ordinal, so inserting or reordering constants changes which index map a measure
	 * gets.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for ( DataType d : DataType.values() )
			typeLengthMap.put( d, 0 );
		for ( G_15tuple_OUTMeasure measure : G_15tuple_OUTMeasure.values() ) {
			// Collecting into a set means a type listed by both functions gets one slot, not two:
			// if both list ListLong, TTS_B gets ListLong slot 0 and the total becomes 1.
			HashSet<DataType> typeSet = new HashSet<DataType>( measure.getCombinerFunction().getTypeList() );
			typeSet.addAll( measure.getReducerFunction().getTypeList() );
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>( DataType.class );
			// HashSet order does not affect the result, since each type is counted on its own and
			// appears at most once per measure.
			for ( DataType d : typeSet ) {
				int i = typeLengthMap.get( d );
				typeLengthMap.put( d, i + 1 );
				indexMap.put( d, i );
			}
			measureIndexMap.put( measure.ordinal(), indexMap );
		}
	}

	/**
	 * Returns the shared map built at class load, so changes to it alter every later lookup for
	 * this measure.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get( this.ordinal() );
	}
	
	/**
	 * Yields null when d is not among the types of this measure's functions.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get( this.ordinal() ).get(d);
	}

	/**
	 * Sizes every typed list of the new set from typeLengthMap, so any measure's slot fits.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init( m, typeLengthMap );
		return m;
	}

	/**
	 * Each getter resolves this measure's index for its type; a measure whose functions do not
	 * list that type has no index for it.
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
	 * Writes the slot getLong reads; the primitive value is autoboxed.
	 */
	public void setLong( MeasureSet c, long data ) {
		c.lLong.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListLong ), data );
	}

	public void setLong( MeasureSet c, Long data ) {
		c.lLong.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListLong ), data );
	}

	/**
	 * Stores the given list in the slot as passed.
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

	public void setListCISByteBuffer( MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data ) {
		c.llcisByteBuffer.set( measureIndexMap.get( this.ordinal() ).get( DataType.ListListCISByteBuffer ), data );
	}
}
