/*
 * Renders one cube record, a DimensionSet plus a MeasureSet, as a single delimited text line and
 * serializes that line as a Hadoop Writable. The constructor reads the delimiter and the quoting
 * switch from the Configuration. toString looks up the cube by the dimension set's cube id, walks
 * its keyDefinition and then its reducerFunctionIndexMap, and fetches each value by the index
 * stored under its DataType. The object can only be written, since reading and comparing throw.
 */
package com.welmerix.mapred.common.formatter;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;
import com.welmerix.mapred.common.util.Util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.WritableComparable;

@SuppressWarnings("rawtypes")
public class CSVFormatter implements WritableComparable {
	
	private DimensionSet d;
	private MeasureSet m;
	private String	delim;
	private boolean	stringizeOutput;
	
	public CSVFormatter(DimensionSet dim,MeasureSet mes,Configuration conf)
	{
		// Defaults to a comma when "csv.delimiter" is unset; only its first character is passed to
		// the quoting helper.
		delim = conf.get("csv.delimiter");
		if(delim==null)
			delim=",";
		String stringize = conf.get("csv.stringizeOutput");
		if(stringize==null)
			stringizeOutput = false;
		else
			stringizeOutput = stringize.equalsIgnoreCase("true")?true:false;
		d=dim;
		m=mes;
		
	}
	
	@Override
	public String toString()
	{
		//Get cubemap for this specific cube
		int cubeId = d.getCubeId();
		CubeBase cube = CubeMap.get(cubeId);
		//linear concat
		String delimiter="";
		StringBuffer sb = new StringBuffer();
		
		//Fill the dimensions first
		for(Integer dimId : cube.keyDefinition.keySet())
		{
			sb.append(delimiter);
			EnumMap<DataType, Integer> indexMap = cube.keyDefinition.get(dimId);
			// EnumMap iterates in enum declaration order; when one id maps to several types, their
			// values are appended with no separator between them.
			for(DataType type : indexMap.keySet())
			{
				int idx = indexMap.get(type);
				if(type==DataType.ListLong) {
					// A null value leaves the field empty, but its delimiter is still written, so
					// column positions stay fixed.
					if(d.lLong.get(idx)!=null)
						sb.append(d.lLong.get(idx));
				} else if(type == DataType.ListString) {
					if(d.lString.get(idx)!=null)
					{
						String str = d.lString.get(idx);
						if(stringizeOutput)
						{
							str = Util.addQuotesToString(str,delim.charAt(0));
						}
						sb.append(str);
					}
				}
			}
			delimiter=delim;
		}
		
		//Now measures
		for(Integer mesId : cube.reducerFunctionIndexMap.keySet())
		{
			sb.append(delimiter);
			EnumMap<DataType, Integer> indexMap = cube.reducerFunctionIndexMap.get(mesId);
			for(DataType type : indexMap.keySet())
			{
				int idx = indexMap.get(type);
				if(type==DataType.ListLong) {
					if(m.lLong.get(idx)!=null)
						sb.append(m.lLong.get(idx));
				} else if(type == DataType.ListDouble) {
					if(m.lDouble.get(idx)!=null)
					{
						sb.append(m.lDouble.get(idx));
					}
					
				} else if(type == DataType.ListString) {
					if(m.lString.get(idx)!=null)
					{
						String str = m.lString.get(idx);
						if(stringizeOutput)
						{
							str = Util.addQuotesToString(str,delim.charAt(0));
						}
						sb.append(str);
					}
				}
			}
			delimiter=delim;
		}
		return sb.toString();
		
	}

	@Override
	public void readFields(DataInput in) throws IOException {

		throw new IllegalArgumentException("reading CSV format is not supported");
	}

	@Override
	public void write(DataOutput out) throws IOException {
		// writeUTF throws an IOException if the encoded line exceeds 65535 bytes.
		out.writeUTF(toString());
	}

	@Override
	public int compareTo(Object o) {
		throw new IllegalArgumentException("compareTo not implemented");
	}

}
