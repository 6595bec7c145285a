/*
 * Emits each whole input line as the WORD dimension with a COUNT measure of 1, and adds one to the
 * STARTS_WITH_LETTER counter for each record. The key and value objects are created once in the
 * constructor and their fields are overwritten before each write.
 */
package com.welmerix.mapred.example.job.wordcount;

import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.example.cube.WORD_COUNTDimension;
import com.welmerix.mapred.example.cube.WORD_COUNTMeasure;

import java.io.IOException;

import org.apache.hadoop.io.Text;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Text, DimensionSet, MeasureSet> 
{
	static Logger Logger = new Logger(Mapper.class);
	
	private DimensionSet wordcountKeys;
	private MeasureSet wordcountValues;

	public Mapper()
	{
		// Created once per mapper and refilled for every record rather than allocated per call.
		wordcountKeys = WORD_COUNTDimension.newDimensionSet();
		wordcountValues = WORD_COUNTMeasure.newMeasureSet();
	}

	public void setup(Context context)
	{
	}

	public void map(Object key, Text value, Context context) throws IOException, InterruptedException
	{
		String strVal = value.toString();
		
		// The entire line becomes the key, with no trimming or splitting into words.
		WORD_COUNTDimension.WORD.setString(wordcountKeys , strVal);
		WORD_COUNTMeasure.COUNT.setLong(wordcountValues, 1L);
		
		// This counter is incremented for every record, whatever the line's first character is.
		context.getCounter(WordsNature.STARTS_WITH_LETTER).increment(1L);
		
		context.write(wordcountKeys, wordcountValues);
	}
}
