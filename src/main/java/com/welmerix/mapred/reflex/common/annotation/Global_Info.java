/*
 * Defines the record types that are stored in several router tries or used to look them up, and
 * adds two static lookups into per-router prefix tries. RouterData is the prefix-trie value: an
 * egress router id and three AS numbers, written and read as one short followed by three ints in
 * the same order. The key classes each define equality and hashing over a chosen set of fields so
 * that they can address map or trie entries. Their deserialize methods fill the fields from a
 * DataInputStream in declaration order. The static helpers pick the trie for a router from
 * EibAnnotation.prefixTrie and return null when that router has none.
 */
package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.mapred.common.trie.BaseTrie;
import com.welmerix.mapred.common.trie.Key;
import com.welmerix.mapred.common.trie.Value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Acts only as a namespace for the nested types and static helpers and declares no state of its
 * own.
 */
public class Global_Info {
    
	/**
	 * System Info
	 */
	public static class As_Status {
		String health;
		long count;
		
		public String getHealth() {
			return health;
		}

		public void setHealth(String health) {
			this.health = health;
		}

		public long getCount() {
			return count;
		}

		public void setCount(long count) {
			this.count = count;
		}

	}
	
	/**
     * Structure for PrefixTrie value
     */
    public static class RouterData extends Value {

        /**
         * Egress router id, the first field written and read, as a 2-byte short.
         */
        public short router;
        /**
         * dstAS, dst2HopAS and dstFinalAS are written and read in this order after router, each as
         * a 4-byte int, so a serialized RouterData always takes 14 bytes.
         */
        public int dstAS;
        public int dst2HopAS;
        public int dstFinalAS;

        /**
         * Returns a new empty RouterData rather than a copy, so its fields stay zero until they
         * are set or deserialized.
         */
        @Override
        public Value getInstace() {
            return new RouterData();
        }

        public RouterData() {

        }

        /**
         * Leaves the three AS fields at zero, and setAS can fill them later.
         */
        public RouterData(short egressRtr) {
            this.router = egressRtr;
        }

        public RouterData(short egressRtr, int dstAS, int dst2HopAS,
                int dstFinalAS) {
            this.router = egressRtr;
            this.dstAS = dstAS;
            this.dst2HopAS = dst2HopAS;
            this.dstFinalAS = dstFinalAS;
        }

        public void setAS(int dstAS, int dst2HopAS, int dstFinalAS) {
            this.dstAS = dstAS;
            this.dst2HopAS = dst2HopAS;
            this.dstFinalAS = dstFinalAS;
        }

        public short getRouter() {

            return router;
        }

        /**
         * The field order here must match deserialize exactly, because the stream carries no field
         * tags or lengths.
         */
        public void serialize(DataOutputStream out) throws IOException {
            out.writeShort(router);
            out.writeInt(dstAS);
            out.writeInt(dst2HopAS);
            out.writeInt(dstFinalAS);
        }

        /**
         * Overwrites all four fields of this instance, and a stream with fewer than 14 bytes left
         * makes a DataInputStream read throw EOFException.
         */
        @Override
        public void deserialize(DataInputStream in) throws IOException {
            router = in.readShort();

            dstAS = in.readInt();
            dst2HopAS = in.readInt();
            dstFinalAS = in.readInt();

        }

        /**
         * Two RouterData values are equal only when all four fields match, and any other type,
         * including null, gives false.
         */
        @Override
        public boolean equals(Object o) {

            if (o instanceof RouterData) {
                RouterData other = (RouterData) o;
                if (router == other.router && dstAS == other.dstAS
                        && dst2HopAS == other.dst2HopAS
                        && dstFinalAS == other.dstFinalAS)
                    return true;
                else
                    return false;
            } else
                return false;
        }

        /**
         * XOR of the four fields, with router sign-extended to int; for example, router 1, dstAS
         * 2, dst2HopAS 3 and dstFinalAS 0 give 1^2^3^0 = 0. Values that differ only by swapped
         * fields hash alike, and equals still tells them apart.
         */
        @Override
        public int hashCode() {
            return router ^ dstAS ^ dstFinalAS ^ dst2HopAS;
        }
        
    	/**
    	 * Lists the fields comma-separated in serialization order, for example "1,2,3,0".
    	 */
    	@Override
    	public String toString()
    	{
    		StringBuilder sb = new StringBuilder();
    		
    		sb.append(router);
    		sb.append(',');
    		sb.append(dstAS);
    		sb.append(',');
    		sb.append(dst2HopAS);
    		sb.append(',');
    		sb.append(dstFinalAS);
    		
    		return sb.toString();
    	}
    }

    /**
     * Narrows router to short before the lookup, so values outside the short range wrap: 65537
     * looks up router 1. Returns null when no trie is registered for that router id, and otherwise
     * returns the result of the trie's direct-prefix query for ip and prefixlen.
     */
    public static RouterData getDirectPrefixInfo(int router, int ip, byte prefixlen) {
    	// The raw BaseTrie cast is unchecked, so the entry is treated as a trie of RouterData
    	// without a runtime check of its element type.
    	BaseTrie<RouterData> liTrie = (BaseTrie) EibAnnotation.prefixTrie.get((short)router);
    	if (liTrie != null) {
    	    return liTrie.trieGetDataDirectPrefix(ip, prefixlen);
    	}
    	
        return null;
    }
 
    /**
     * Uses the same router narrowing and null handling as getDirectPrefixInfo and differs only in
     * querying the trie through trieGetData.
     */
    public static RouterData getprefixInfo(int router, int ip, byte prefixlen) {
    	BaseTrie<RouterData> liTrie = (BaseTrie) EibAnnotation.prefixTrie.get((short)router);
    	if (liTrie != null) {
    	    return liTrie.trieGetData(ip, prefixlen);
    	}
        return null;
    }

    /**
     * Structure for MiibTrie value
     */
    public static class MiibInfo extends Value {

        /**
         * srcRd is the only state of this value, and deserialize reads it as a single 4-byte int.
         */
        int srcRd;

        public MiibInfo() {
        }

        /**
         * Returns a new empty MiibInfo whose srcRd is zero until it is set or deserialized.
         */
        @Override
        public Value getInstace() {
            return new MiibInfo();
        }

        public void deserialize(DataInputStream in) throws IOException {
            srcRd = in.readInt();
        }
    	
    	@Override
    	public String toString()
    	{
    		StringBuilder sb = new StringBuilder();
    		
    		sb.append(srcRd);
    		
    		return sb.toString();
    	}
    	
    	public void setFields(int srcRd) {
    		this.srcRd = srcRd;
    	}

		public int getSrcRd() {
			return srcRd;
		}

    }

    /**
     * Structure for MiibTrie Key
     */
    public static class MiibKey extends Key {

        /**
         * deserialize reads all four fields in this order as short, int, int, short, which is 12
         * bytes.
         */
        public short egressRtr;
        public int dstRd;
        public int outLabel;
        public short ingressRtr;

        @Override
        public Key getInstace() {
            return new MiibKey();
        }

        public void deserialize(DataInputStream in)
                throws IOException {
            egressRtr = in.readShort();
            dstRd = in.readInt();
            outLabel = in.readInt();
            ingressRtr = in.readShort();
        }

        /**
         * Hashes dstRd, egressRtr and ingressRtr only; outLabel takes no part in hashCode, equals
         * or toString, so keys that differ only in outLabel count as the same key. For example,
         * dstRd 5, egressRtr 1 and ingressRtr 2 give ((31+5)*31+1)*31+2 = 34629.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + dstRd;

            result = prime * result + egressRtr;

            result = prime * result + ingressRtr;
            return result;
        }

        /**
         * Requires exactly the same class, so a subclass instance never equals a MiibKey, and it
         * compares the same three fields that hashCode uses, which keeps the two consistent.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            MiibKey other = (MiibKey) obj;
            if (dstRd != other.dstRd)
                return false;

            if (egressRtr != other.egressRtr)
                return false;

            if (ingressRtr != other.ingressRtr)
                return false;

            return true;
        }

    	/**
    	 * Prints egressRtr, dstRd and ingressRtr comma-separated and omits outLabel.
    	 */
    	@Override
    	public String toString()
    	{
    		StringBuilder sb = new StringBuilder();
    		
    		sb.append(egressRtr);
    		sb.append(',');
    		sb.append(dstRd);
    		sb.append(',');
    		sb.append(ingressRtr);
    		
    		return sb.toString();
    	}

    	/**
    	 * Sets only the three fields that define equality, and outLabel keeps its previous value.
    	 */
    	public void setFields(short egressRtr, int dstRd , short ingressRtr) {
    		this.egressRtr = egressRtr;
    		this.dstRd = dstRd;
    		this.ingressRtr = ingressRtr;
    	}

    }

    /**
     * Structure for MvibTrie value
     * 
     */
    public static class MvibInfo extends Value {

        int dstRd;

        public MvibInfo() {

        }

        @Override
        public Value getInstace() {
            return new MvibInfo();
        }

        /**
         * Reads a single 4-byte int into dstRd.
         */
        public void deserialize(DataInputStream in)
                throws IOException {
            dstRd = in.readInt();

        }

    	@Override
    	public String toString()
    	{
    		StringBuilder sb = new StringBuilder();
    		
    		sb.append(dstRd);

    		return sb.toString();
    	}

		public int getDstRd() {
			return dstRd;
		}

		public void setDstRd(int dstRd) {
			this.dstRd = dstRd;
		}

    }

    /**
     * Structure for MvibKey Key
     */
    public static class MvibKey extends Key {
        
        /**
         * rtrId and vpnLabel are read as a short and then an int, 6 bytes in all, and both take
         * part in equals and hashCode.
         */
        public short rtrId;
        public int vpnLabel;
        
        @Override
        public Key getInstace() {
            return new MvibKey();
        }
        
        public void deserialize(DataInputStream in) throws IOException {
            rtrId = in.readShort();
            vpnLabel = in.readInt();
        }
        
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(rtrId);
            sb.append(",");
            sb.append(vpnLabel);
            return sb.toString();
        }
        
        /**
         * For example, rtrId 2 and vpnLabel 10 give (31+2)*31+10 = 1033.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + rtrId;
            result = prime * result + vpnLabel;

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
            MvibKey other = (MvibKey) obj;
            if (rtrId != other.rtrId)
                return false;
            if (vpnLabel != other.vpnLabel)
                return false;
            return true;
        }

    	public void setFields(short rtrId, int vpnLabel) {
    		this.rtrId = rtrId;
    		this.vpnLabel = vpnLabel;
    	}
    }

    /**
     * Structure for EibTrie Key
     * 
     */
    public static class EibKey extends Key {
        
        /**
         * The router id is the only field, so keys for the same router are equal.
         */
        public short rtrId;

        
        @Override
        public Key getInstace() {
            return new EibKey();
        }
        
        public void deserialize(DataInputStream in) throws IOException {
            rtrId = in.readShort();
        }
        
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(rtrId);
            return sb.toString();
        }
        
        /**
         * Gives 31 + rtrId, so rtrId 5 hashes to 36.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + rtrId;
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
            EibKey other = (EibKey) obj;
            if (rtrId != other.rtrId)
                return false;
            
            return true;
        }
    }

    /**
     * Structure for MeibTrie Key
     * 
     */
    public static class MeibKey {

        /**
         * Unlike the other keys it extends no base type, so it is filled only through its public
         * fields or setFields.
         */
        public MeibKey() {
        }

        public short routerId;
        public byte direction;
        public int mplsLabel;

        /**
         * Mixes in routerId, mplsLabel and then direction; for example, routerId 1, mplsLabel 100
         * and direction 0 give ((31+1)*31+100)*31+0 = 33852.
         */
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + routerId;
            result = prime * result + mplsLabel;
            result = prime * result + direction;
            return result;
        }

        /**
         * Null and any object of a different class return false before the cast, and equality uses
         * the same three fields as hashCode.
         */
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (obj.getClass() != getClass()) {
                return false;
            }
            MeibKey key = (MeibKey) obj;
            return (this.routerId == key.routerId
                    && this.direction == key.direction && this.mplsLabel == key.mplsLabel);
        }

        /**
         * Formats as "routerId : direction : mplsLabel", for example "1 : 0 : 100".
         */
        public String toString() {
            return routerId + " : " + direction + " : " + mplsLabel;
        }

    	public void setFields(short routerId, byte direction , int mplsLabel) {
    		this.routerId = routerId;
    		this.direction = direction;
    		this.mplsLabel = mplsLabel;
    	}

    }


}
