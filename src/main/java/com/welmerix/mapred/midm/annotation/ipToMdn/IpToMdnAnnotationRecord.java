/*
 * Carries one subscriber entry, as a dimension set and a measure set, into IpToMdnAnnotation and
 * holds what it finds. resolvedRecords and index are parallel lists: position k pairs a matched
 * trap with the measure-list index it matched. Both lists are created with the object, and
 * annotate clears and refills them on each call.
 */
package com.welmerix.mapred.midm.annotation.ipToMdn;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import java.util.ArrayList;
import java.util.List;

public class IpToMdnAnnotationRecord implements IAnnotationRecord {

	//input dimensionSet
	DimensionSet ds;
	//input measureSet
	MeasureSet ms;
	
	List<IpToMdnQueryRecord> resolvedRecords = new ArrayList<IpToMdnQueryRecord>();
	
	//indexes of filtered time range
	List<Integer> index = new ArrayList<Integer>();

	public void setDimensionSet(DimensionSet ds) {
		this.ds = ds;
	}

	public void setMeasureSet(MeasureSet ms) {
		this.ms = ms;
	}

	public DimensionSet getDimensionSet() {
		return ds;
	}

	public MeasureSet getMeasureSet() {
		return ms;
	}
	
	public List<IpToMdnQueryRecord> getResolvedRecords(){
		return resolvedRecords;
	}

	public void setResolvedRecords(List<IpToMdnQueryRecord> list){
		this.resolvedRecords = list;
	}
	
	public void setIndexList(List<Integer> index) {
		this.index = index;
	}

	public List<Integer> getIndexList() {
		return this.index;
	}
	
	@Override
	public String toString() {
		// Throws NullPointerException if either set was never assigned.
		return ds.toString() + " " + ms.toString();
	}
}
