/*
 * Pair of POP name strings for use as a hash key. The hash adds the two string hashes, so (a,b)
 * and (b,a) share a hash, yet equals compares the names in order, so those two pairs stay distinct
 * keys. If either name is null the hash is 1, and the instance equals only itself.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

class PopMilesEntity {
	private String popFirst;
	private String popSecond;

	public PopMilesEntity(String popFirst, String popSecond) {
		this.popFirst = popFirst;
		this.popSecond = popSecond;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (popFirst != null && popSecond != null) {
			result = prime * result + popFirst.hashCode() + popSecond.hashCode();
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		PopMilesEntity popMilesEntity = (PopMilesEntity) obj;
		if (popFirst != null && popFirst.equals(popMilesEntity.getPopFirst()) && popSecond != null && popSecond.equals(popMilesEntity.getPopSecond())) {
			return true;
		}
		return false;
	}

	public String getPopFirst() {
		return popFirst;
	}

	public void setPopFirst(String popFirst) {
		this.popFirst = popFirst;
	}

	public String getPopSecond() {
		return popSecond;
	}

	public void setPopSecond(String popSecond) {
		this.popSecond = popSecond;
	}
}
