/*
 * Holds one prospect rule: an id, a boxed entity and prospect AS number (either may be null), and
 * a start and end time, stored as given.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

class AsProspectRule {
	int id;
	Integer  ENTITY;
	Integer  PROSPECT_AS_NUMBER;
	int startTime;
	int endTime;
	
	public AsProspectRule(int id,Integer ENTITY, Integer PROSPECT_AS_NUMBER 
			,int startTime,int endTime)
	{
		this.id = id; 
		this.ENTITY = ENTITY;
		this.PROSPECT_AS_NUMBER = PROSPECT_AS_NUMBER;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
