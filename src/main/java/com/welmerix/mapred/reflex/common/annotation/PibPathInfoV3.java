package com.welmerix.mapred.reflex.common.annotation;

/**
 * Pib path information of the V3 pib file: the path with its weight and its id.
 */
class PibPathInfoV3 extends PibPathInfo {

	/**
	 * Weight of the path among the paths of one ingress/egress pair.
	 */
	short pathwt;

	/**
	 * Id of the path as given in the pib file.
	 */
	int pathId;

	public short getPathwt() {
		return pathwt;
	}

	public void setPathwt(short pathwt) {
		this.pathwt = pathwt;
	}

	public int getPathId() {
		return pathId;
	}

	public void setPathId(int pathId) {
		this.pathId = pathId;
	}

	@Override
	public String toString() {
		// Adds the weight and id to the base text, so logs of V3 paths show both.
		return super.toString() + " Weight: " + pathwt + " Id: " + pathId;
	}
}
