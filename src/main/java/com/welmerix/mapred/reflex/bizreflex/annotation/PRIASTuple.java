/*
 * Four-part key of POP, router, interface and AS ids on which rulesMap is keyed, with -1 in the
 * unused parts. hashCode and equals both use all four fields, so a lookup must match each part
 * exactly. setPRI can change the fields, so a tuple already stored as a map key must not be
 * changed, or its entry can no longer be found.
 */
package com.welmerix.mapred.reflex.bizreflex.annotation;

class PRIASTuple {
	int POP, ROUTER, INTERFACE, AS;

	public PRIASTuple(int pOP, int rOUTER, int iNTERFACE, int aS) {
		POP = pOP;
		ROUTER = rOUTER;
		INTERFACE = iNTERFACE;
		AS = aS;
	}

	public void setPRI(int pOP, int rOUTER, int iNTERFACE, int aS) {
		POP = pOP;
		ROUTER = rOUTER;
		INTERFACE = iNTERFACE;
		AS = aS;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + AS;
		result = prime * result + INTERFACE;
		result = prime * result + POP;
		result = prime * result + ROUTER;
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		PRIASTuple other = (PRIASTuple) obj;
		if (AS != other.AS) {
			return false;
		}
		if (INTERFACE != other.INTERFACE) {
			return false;
		}
		if (POP != other.POP) {
			return false;
		}
		if (ROUTER != other.ROUTER) {
			return false;
		}
		return true;
	}

}
