/*
 * Value key over type, ingress pop, egress pop, protocol and IPv6 flag, usable in hash-based
 * collections because equals and hashCode compare the same five fields.
 */
package com.welmerix.mapred.reflex.netreflex.job.BaseJob;

class PopPair {

	int TYPE;
	int ingressPop;
	int egressPop;
	long prot;
	int ipV6;
	public PopPair(int TYPE, int ingressPop, int egressPop, long prot, int ipV6) {
		super();
		this.TYPE = TYPE;
		this.ingressPop = ingressPop;
		this.egressPop = egressPop;
		this.prot = prot;
		this.ipV6 = ipV6;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + TYPE;
		result = prime * result + egressPop;
		result = prime * result + ingressPop;
		result = prime * result + ipV6;
		// Folds the long protocol into an int by XOR-ing its high and low 32 bits, as
		// Long.hashCode does.
		result = prime * result + (int) (prot ^ (prot >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PopPair other = (PopPair) obj;
		if (TYPE != other.TYPE)
			return false;
		if (egressPop != other.egressPop)
			return false;
		if (ingressPop != other.ingressPop)
			return false;
		if (prot != other.prot)
			return false;
		if (ipV6 != other.ipV6)
			return false;
		return true;
	}
	
}
