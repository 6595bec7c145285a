/*
 * Holds an ordered list of Writable measures for one output record. write serializes each measure
 * followed by a tab string, and readFields reads into the measures already in the list. toString
 * joins the measures with separators looked up by the class given to setReportClass.
 */
package com.welmerix.mapred.reflex.rge.io;

import com.welmerix.mapred.reflex.rge.context.SeparatorContextConfiguration;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.io.ArrayWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.Writable;

public class OutputMeasure implements Writable{

	private List<Writable> measures = new ArrayList<Writable>();   //fixed order list of measures

	public OutputMeasure() {
		
	}
	
	public OutputMeasure(List<Writable> measures) {
		this.measures = measures;
	} 
	
	public void addOutputMeasure(Writable measure) {
		measures.add(measure);
		
	}
	
	@Override
	public void readFields(DataInput dataIn) throws IOException {
		for(Writable m: measures) {
			m.readFields(dataIn);
		}
	}
	
	@Override
	public void write(DataOutput dataOut) throws IOException {
		 
		for(Writable m: measures) {
			m.write(dataOut);
			Text.writeString(dataOut, "\t"); 
		}
	}	

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();  
		// setReportClass must be called first, and the separator array needs an entry at every
		// index used below.
		String[] separators = SeparatorContextConfiguration.separatorConfig.get(getReportClass());
		int j = 0;
		for(Writable t:measures)
		{			
			if(t instanceof ArrayWritable)
			{
				ArrayWritable l = (ArrayWritable)t;
				// Array elements are cast as LongWritable and each is followed by a tab; j still
				// advances so later measures keep their separator index.
				LongWritable [] values = (LongWritable[])l.get();
				 for(int i = 0; i < values.length; i++)
				 {
					 sb.append(values[i] + "\t");
				 }				
			}
			if(!(t instanceof ArrayWritable))
			sb.append(t.toString() + separators[j]);
			j++;
		}
		return sb.toString();
	}

	private Class reportClass;
	
	public Class getReportClass() {
		return reportClass;
	}

	public void setReportClass(Class reportClass) {
		this.reportClass = reportClass;
	}
}
