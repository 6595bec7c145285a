/*
 * Report column that splits samples by the UTC hour of their timestamp key. compute reduces each
 * hour's values with finalValue into a 24-slot array indexed by hour, with hours that have no
 * samples left at 0. compute_map groups the samples the same way but returns a map keyed by the
 * first timestamp met in each hour, and only when ch is 0. Samples from different days that share
 * an hour of day fall into the same group.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.hadoop.io.ArrayWritable;
import org.apache.hadoop.io.LongWritable;

public class HourByDayFunction extends AbstractComputable {

	public HourByDayFunction(IFinalValue finalValue) {
		super(finalValue, "HourByDay");
	}

	public HourByDayFunction(IFinalValue finalValue, String measureName) {
		super(finalValue, measureName);
	}

	@Override
	public ArrayWritable compute(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		
		int hour=0;
		LongWritable timestamp = null;
		LongWritable bytes_count=null;
		// Every slot starts at 0, so the array always has 24 entries whether or not an hour has
		// samples.
		LongWritable[] dataPerHour = new LongWritable[24];
		for(int i=0; i<24; i++)
			dataPerHour[i]=new LongWritable(0);
		
		Map<Integer,Collection<LongWritable>> initialHourlyData= new HashMap<Integer, Collection<LongWritable>>();
				
		Iterator<Map.Entry<LongWritable, LongWritable>> it = input.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<LongWritable, LongWritable> pairs = it.next();
	        timestamp=pairs.getKey();
	        // Keys are epoch seconds; convert_to_hour maps each one to 0-23 in UTC.
	        hour=convert_to_hour(timestamp);
	        Collection<LongWritable> list=initialHourlyData.get(hour);
	        	    	
	        if(list==null)
	        {
	        	list=new ArrayList<LongWritable>();
	        	initialHourlyData.put(hour,list);
	        }
	        
	        	list.add(pairs.getValue());
	        }
	    
	    Iterator<Map.Entry<Integer, Collection<LongWritable>>> initialHourlyDataIter = initialHourlyData.entrySet().iterator();
	    
	    while(initialHourlyDataIter.hasNext())
	    {
		    Map.Entry<Integer,Collection<LongWritable>> pairs = initialHourlyDataIter.next();
	    	int hourOfDay=pairs.getKey();
	    	
	    	// Each hour's collection is reduced separately, and the double is truncated to long.
	    	LongWritable value= new LongWritable((long) finalValue.get(pairs.getValue(), rpContext));
			long bytes=0;
			if(value!=null)
	    	{
				dataPerHour[hourOfDay]=value;
	    	}
	    }
		
		// Slot i holds hour i of the day in UTC.
		return new ArrayWritable(LongWritable.class, dataPerHour);
	}

	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch)
	{
			int hour=0;
			LongWritable timestamp = null;
			LongWritable bytes_count=null;
			
			Map<LongWritable,LongWritable> combiner_data= new HashMap<LongWritable, LongWritable>();
			
			Map<Integer,Collection<LongWritable>> initialHourlyData= new HashMap<Integer, Collection<LongWritable>>();
			// Keeps the first timestamp met for each hour; which one that is depends on the
			// iteration order of the input map.
			Map<Integer,LongWritable> initialHourlytimestamp= new HashMap<Integer, LongWritable>();
					
			Iterator<Map.Entry<LongWritable, LongWritable>> it = input.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<LongWritable, LongWritable> pairs = it.next();
		        timestamp=pairs.getKey();
		        hour=convert_to_hour(timestamp);
		        Collection<LongWritable> list=initialHourlyData.get(hour);
		        	    	
		        if(list==null)
		        {
		        	list=new ArrayList<LongWritable>();
		        	initialHourlyData.put(hour,list);
		        	initialHourlytimestamp.put(hour, timestamp);
		        }
		        
		        	list.add(pairs.getValue());
		        }
		    
		    Iterator<Map.Entry<Integer, Collection<LongWritable>>> initialHourlyDataIter = initialHourlyData.entrySet().iterator();
		    
		    while(initialHourlyDataIter.hasNext())
		    {
			    Map.Entry<Integer,Collection<LongWritable>> pairs = initialHourlyDataIter.next();
		    	int hourOfDay=pairs.getKey();
		    	timestamp=initialHourlytimestamp.get(hourOfDay);
		    	
		    	LongWritable value= new LongWritable((long) finalValue.get(pairs.getValue(), rpContext));
					
				if(value!=null)
				{
					// Only ch 0 fills the result; any other value returns an empty map.
					if(ch==0)
					{
						combiner_data.put(timestamp, value);
					}
				    	
				}
		    }
			return combiner_data;
	}

	/**
	 * Example: 1354827600 seconds becomes 1354827600000 ms, and 1354827600/3600 = 376341 hours,
	 * which mod 24 gives hour 21.
	 */
	public int convert_to_hour(LongWritable timestamp)
	{
		long time=timestamp.get()*(long)1000;
		Date date = new Date(time);
		// A new formatter is built on each call, and the zone is fixed to UTC, so the hour does
		// not depend on the JVM default zone.
		DateFormat format = new SimpleDateFormat("HH");
		format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		String formatted = format.format(date);
		return Integer.parseInt(formatted);
	}
}
