package com.welmerix.mapred.reflex.bizreflex.common;

import java.nio.ByteBuffer;

/*
 * This is the measure compression interface for different cubes.
 */
interface CompressMeasure {
	/**
	 * @param bbuf
	 * @return float value by reading from ByteBuffer
	 */
	float getMeasure(ByteBuffer bbuf);

	/**
	 * @param measHigh
	 * @param measLow
	 * @return float value by reading from bytes.
	 */
	float getMeasure(byte measHigh, byte measLow);

	/**
	 * @param val
	 * @param bbuf
	 *            buffer the measure is written to
	 */
	void putMeasure(float val, ByteBuffer bbuf);

	/**
	 * This is the number of bytes a single measure takes in the buffer. skipMeasure and putMeasure
	 * are expected to advance the position by this amount.
	 */
	int getMeasureByteSize();
	/**
	 * @param bbuf
	 * 
	 */
	void skipMeasure(ByteBuffer bbuf); 

}
