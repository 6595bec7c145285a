/*
 * Holds one blacklist rule: an integer id, a prospect AS number that may be null, and a start and
 * end time, with no logic of its own.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

class ASBlacklistRule {
	int id; 
	Integer  BLACKLIST_PROSPECT_AS_NUMBER;
	int startTime;
	int endTime;

	public ASBlacklistRule(int id,Integer BLACKLIST_PROSPECT_AS_NUMBER
			,int startTime,int endTime)
	{
		this.id = id; 
		this.BLACKLIST_PROSPECT_AS_NUMBER = BLACKLIST_PROSPECT_AS_NUMBER;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
