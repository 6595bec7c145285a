/*
 * Holds a mutable pair of short router ids, ingress and egress, for use as a value key. equals and
 * hashCode both depend on exactly these two fields, so pairs with the same ids compare equal and
 * hash alike.
 */
package com.welmerix.mapred.reflex.common.annotation;

class RouterMilesEntity {

	private short ingressRouter;
	
	private short egressRouter;
	
	public RouterMilesEntity() {
		this.ingressRouter = 0;
		this.egressRouter = 0;
	}
	
	public RouterMilesEntity(short ingressRouter, short egressRouter) {
		this.ingressRouter = ingressRouter;
		this.egressRouter = egressRouter;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: ingress 2 and egress 5 give 31 * (31 * 1 + 2) + 5 = 1028.
		result = prime * result + ingressRouter;
		result = prime * result + egressRouter;
		return result;
	}
		
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		RouterMilesEntity routerMilesEntity = (RouterMilesEntity) obj;
		if (ingressRouter == routerMilesEntity.getIngressRouter() && egressRouter == routerMilesEntity.getEgressRouter()) 
			return true;
		return false;
	}

	public short getIngressRouter() {
		return ingressRouter;
	}

	public void setIngressRouter(short ingressRouter) {
		this.ingressRouter = ingressRouter;
	}

	public short getEgressRouter() {
		return egressRouter;
	}

	public void setEgressRouter(short egressRouter) {
		this.egressRouter = egressRouter;
	}

	/**
	 * Changing the fields of an instance already stored as a hash key leaves it filed under its
	 * old hash, so it can no longer be found.
	 */
	public void setFields(short ingressRouter, short egressRouter) {
		this.ingressRouter = ingressRouter;
		this.egressRouter = egressRouter;
	}
}
