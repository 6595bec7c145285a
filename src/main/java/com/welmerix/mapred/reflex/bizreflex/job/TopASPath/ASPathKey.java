/*
 * Holds nine AS-path fields plus an optional byte count tts_b as a sortable key. equals and
 * hashCode use only the nine path fields, while compareTo orders distinct paths by tts_b first and
 * then by the text from toString. setFields and the one-argument copy constructor never set tts_b,
 * so only the two-argument constructor gives a key a count to compare on.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

class ASPathKey implements Comparable{

	private long AsPathEntityId;
	private long AsPathEntityType;
	private long Isipv6;
	private long IngressAS;
	private long Src2HopAS;
	private long SrcFinalAS;
	private long EgressAS;
	private long Dst2HopAS;
	private long DstFinalAS;
	Long tts_b;

	/**
	 * Fields appear in a different order from their declarations (SrcFinal, Src2Hop, Ingress,
	 * Egress, Dst2Hop, DstFinal after the first three), joined by ^, with tts_b in brackets, which
	 * prints as [null] when unset.
	 */
	public String toString(){

		return AsPathEntityId+"^"+AsPathEntityType+"^"+Isipv6+
		"^"+SrcFinalAS+"^"+Src2HopAS+"^"+IngressAS+"^"+EgressAS+"^"+Dst2HopAS+"^"+DstFinalAS
		+"["+ tts_b +"]";

	}

	public void setFields(long l_asPathEntityId, long l_asPathEntityType,
			long l_isipv6, long l_ingressAS, long l_src2HopAS, long l_srcFinalAS, long l_egressAS, 
			long l_dst2HopAS, long l_dstFinalAS){

		AsPathEntityId = l_asPathEntityId;
		AsPathEntityType = l_asPathEntityType;
		Isipv6 = l_isipv6;
		IngressAS = l_ingressAS;
		Src2HopAS = l_src2HopAS;
		SrcFinalAS = l_srcFinalAS;
		EgressAS = l_egressAS;
		Dst2HopAS = l_dst2HopAS;
		DstFinalAS = l_dstFinalAS;

	}
	
	public ASPathKey(){
		super();
	}
	
	/**
	 * Copies the nine path fields only; tts_b stays null.
	 */
	public ASPathKey( ASPathKey tmpKey ){
		super();
		this.AsPathEntityId = tmpKey.AsPathEntityId;
		this.AsPathEntityType = tmpKey.AsPathEntityType;
		this.Isipv6 = tmpKey.Isipv6;
		this.IngressAS = tmpKey.IngressAS;
		this.Src2HopAS = tmpKey.Src2HopAS;
		this.SrcFinalAS = tmpKey.SrcFinalAS;
		this.EgressAS = tmpKey.EgressAS;
		this.Dst2HopAS = tmpKey.Dst2HopAS;
		this.DstFinalAS = tmpKey.DstFinalAS;
		
	}
	
	public ASPathKey( ASPathKey tmpKey, long tts_b ){
		this( tmpKey );
		this.tts_b = tts_b;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded to an int by XORing its high 32 bits into the low ones. tts_b is
		// left out, matching equals, so equal keys always hash alike.
		result = prime * result + (int) (AsPathEntityId ^ (AsPathEntityId >>> 32));
		result = prime * result + (int) (AsPathEntityType ^ (AsPathEntityType >>> 32));
		result = prime * result + (int) (Dst2HopAS ^ (Dst2HopAS >>> 32));
		result = prime * result + (int) (DstFinalAS ^ (DstFinalAS >>> 32));
		result = prime * result + (int) (EgressAS ^ (EgressAS >>> 32));
		result = prime * result + (int) (IngressAS ^ (IngressAS >>> 32));
		result = prime * result + (int) (Isipv6 ^ (Isipv6 >>> 32));
		result = prime * result + (int) (Src2HopAS ^ (Src2HopAS >>> 32));
		result = prime * result + (int) (SrcFinalAS ^ (SrcFinalAS >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This is an exact class check, so an instance of a subclass never equals an ASPathKey.
		if (getClass() != obj.getClass())
			return false;
		ASPathKey other = (ASPathKey) obj;
		if (AsPathEntityId != other.AsPathEntityId)
			return false;
		if (AsPathEntityType != other.AsPathEntityType)
			return false;
		if (Dst2HopAS != other.Dst2HopAS)
			return false;
		if (DstFinalAS != other.DstFinalAS)
			return false;
		if (EgressAS != other.EgressAS)
			return false;
		if (IngressAS != other.IngressAS)
			return false;
		if (Isipv6 != other.Isipv6)
			return false;
		if (Src2HopAS != other.Src2HopAS)
			return false;
		if (SrcFinalAS != other.SrcFinalAS)
			return false;
		return true;
	}

	/**
	 * Equal paths compare as 0; otherwise order is by byte count, and different paths with the
	 * same count are ordered by their path fields (as toString gives them), never 0.
	 */
	public int compareTo(Object o) {
		System.out.println("Caling compareto() method !!!!!");
		// Any other argument, null included, compares as -1.
		if (o instanceof ASPathKey) {
			if (this.equals( o ))
				return 0;

			// Both tts_b values are unboxed here, so a key without a count throws
			// NullPointerException unless the keys were equal. The fallback compares strings, so
			// an id of 10 sorts before an id of 9.
			if (this.tts_b < ((ASPathKey)o).tts_b)
				return -1;
			else if (this.tts_b > ((ASPathKey)o).tts_b)
				return 1;
			else
				return toString().compareTo(o.toString());
		}
		else
			return -1;
	}
}
