/*
 * Groups reducer input by a DimensionSet key's first long, then its first string, ignoring every
 * other field. For example, keys (5,"a") and (5,"b") compare negative, while two keys with (5,"a")
 * reach one reduce call.
 */
package com.welmerix.mapred.roamreduce.job.CampSubTopLocations;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator 				
{  
	protected GroupingComparator() 
	{  
		// Passing true makes the comparator create DimensionSet instances, so serialized keys are
		// read into objects before compare is called.
		super(DimensionSet.class, true);  
	}  

	@SuppressWarnings("rawtypes")
	@Override  
	public int compare(WritableComparable o1, WritableComparable o2) 	
	{  
		DimensionSet ds1    		= (DimensionSet)o1;  
		DimensionSet ds2        	= (DimensionSet)o2;  
		Long campaign1      		= ds1.lLong.get(0);
		Long campaign2      		= ds2.lLong.get(0);  
		String imsiId1      		= ds1.lString.get(0);
		String imsiId2      		= ds2.lString.get(0);  

		int retVal = campaign1.compareTo(campaign2);  
		if(retVal == 0) 	
		{  
			return imsiId1.compareTo(imsiId2);  
		}  
		else  
			return retVal;  
	}
}
