/*
 * Holds one rule linking an entity and its type to an AS number, pop, router and interface over a
 * time window, and formats itself readably for logs.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

class EntityNameToAsPRIRule {
	int id; 
	int ENTITY;
	int AS_NUMBER;
	Integer POP;
	Integer ROUTER;	
	int INTERFACE;
	int ENTITY_TYPE;
	int startTime;
	int endTime;

	public EntityNameToAsPRIRule(int id, int ENTITY, int AS_NUMBER, Integer POP, Integer ROUTER, 
			int INTERFACE, int ENTITY_TYPE, int startTime, int endTime)
	{
		this.id = id; 
		this.ENTITY = ENTITY;
		this.AS_NUMBER = AS_NUMBER;
		this.POP = POP;
		this.ROUTER = ROUTER;
		this.INTERFACE = INTERFACE;
		this.ENTITY_TYPE = ENTITY_TYPE;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	 /**
	  * POP and ROUTER are boxed and may be null; %d then prints "null" instead of throwing.
	  */
	 @Override
	public String toString() {
		return String.format("[rule id=%d, AS Num=%d, POP=%d, ROUTER=%d, INTERFACE=%d, ENTITY=%d, ENTITY_TYPE=%d, startTime=%d, endTime=%d]",
				 id, AS_NUMBER, POP, ROUTER, INTERFACE,
			 ENTITY, ENTITY_TYPE, startTime, endTime);
	}
}
