/*
 * Annotates one NetFlow record, IPv4 or IPv6, with its final egress and ingress routers, its final
 * out and in interfaces, and its source and destination AS values, or sets a drop reason code and
 * returns false. annotate resolves the egress side first, from the exporter's interface type, the
 * SIB interface table, the connectivity map, the per-router prefix tries reached through
 * getDirectPrefixInfo and the destination tries in a GleaningHandleV6, and writes the destination
 * AS fields. It then gleans the ingress side from the source trie, falls back to reverse_BGP, and
 * writes the source AS fields. The dedup field marks a record with 1 for the egress side and 2 for
 * the ingress side, and a record already marked by the opposite side is dropped as a duplicate.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.MergedTrie;
import com.welmerix.mapred.common.trie.Value;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.common.utils.Util;
import com.welmerix.mapred.reflex.netreflex.common.LoggingType;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.hadoop.io.SequenceFile;

/**
 * Gleaning-based interface annotator for sampled flows; one of the init methods must fill the
 * gleaning handle before annotate can find any source or destination trie data.
 */
public class IntAnnotationV6 extends AbstractAnnotation {
	
	static Logger Logger = new Logger(IntAnnotationV6.class);
	
	/**
	 * Record field handles that annotate writes into the annotated record; every one of them is
	 * supplied by the constructor.
	 */
	private IAnnotatedRecordField egressRtrField; //DERIVED
    private IAnnotatedRecordField ingressRtrField; //DERIVED
	private IAnnotatedRecordField OUTField;  //DERIVED
	private IAnnotatedRecordField INField;  //DERIVED
	private IAnnotatedRecordField deDupField;  //DERIVED
	private IAnnotatedRecordField directionField;  //DERIVED
	private IAnnotatedRecordField srcFinalAsField;  //DERIVED
	private IAnnotatedRecordField src2HopAsField;  //DERIVED
	private IAnnotatedRecordField srcAsField;  //DERIVED
	private IAnnotatedRecordField dstAsField;  //DERIVED
	private IAnnotatedRecordField dstFinalAsField;  //DERIVED
	private IAnnotatedRecordField dst2HopAsField;  //DERIVED
	/**
	 * Receives a LoggingType drop code whenever annotate rejects a record; the duplicate-out check
	 * after egress resolution also reads it back.
	 */
	private IAnnotatedRecordField dropRsnCode;
	/**
	 * Passed through to the gleaning handle loaders in both init methods; annotate itself takes
	 * the traffic family from its own argument.
	 */
	private boolean isIpV6Enabled = false;
	/**
	 * Selects which product's CubeName enum supplies the four gleaning cube ids.
	 */
	public enum SolutionId {
		BIZREFLEX,
		NETREFLEX;
		
		private int id;
		
		/**
		 * The id is the ordinal, so BIZREFLEX is 0 and NETREFLEX is 1; reordering the constants
		 * changes the ids.
		 */
		SolutionId(){
		  id=ordinal();
		}
		
		public int getId(){
			return id;
		}
	}
	
	/**
	 * Stay at -1 unless setCubeId matches a solution, and they are handed to the GleaningHandleV6
	 * constructor.
	 */
	private int srcCubeId = -1;
	private int dstCubeId = -1;
	private int srcCubeIdV6 = -1;
	private int dstCubeIdV6 = -1;
	
	/**
	 * Holds the source trie and the per-router destination tries used by annotate; it is filled by
	 * init.
	 */
	GleaningHandleV6 gleaningHandle = null;
	public static boolean int_enabled = true;
	
	/*
     * Internal resuable objects
     */
	private static GleaningAnnotation.RoutInt r1i1 = new GleaningAnnotation.RoutInt(-1,-1);
	/**
	 * r1i1 and r2i2 are static, so every instance and call shares them. r1i1 is refilled in place
	 * as the lookup key for connectivityHash, and r2i2 keeps the result of the most recent lookup.
	 */
	private static GleaningAnnotation.RoutInt r2i2 = new GleaningAnnotation.RoutInt(-1,-1);
	/**
	 * Finds the router that the prefix trie of the given router assigns to an address, looked up
	 * at full host length. It returns 65535 when there is no trie or entry, or when the entry has
	 * no router.
	 */
	long reverse_BGP(int router, int ip, IPv6Address ipv6, boolean ipV6Traffic) {

		Global_Info.RouterData prefix_Data = null;
		prefix_Data = getDirectPrefixInfo(router, ip, ipv6, ipV6Traffic);
		if(prefix_Data != null) {
		  Short eibRouter = prefix_Data.router;
		  if (eibRouter == null) {
			// 65535 lies outside the range of a short, so this failure value can never collide
			// with a router id returned through shortValue().
			return 65535;
		  }else {
		    return eibRouter.shortValue();
		  }
		}else
		  return 65535;
	}

	
	
	
	/**
	 * Copies the IPv4 and IPv6 source and destination cube ids from the CubeName enum of the
	 * chosen solution.
	 */
	private void setCubeId(SolutionId solId ){
		switch (solId) {
		case BIZREFLEX:
			this.srcCubeId = CubeName.GLEANING_SRC.getId();
			this.dstCubeId = CubeName.GLEANING_DST.getId();
			this.srcCubeIdV6 = CubeName.GLEANING_SRC_IPV6.getId();
			this.dstCubeIdV6 = CubeName.GLEANING_DST_IPV6.getId();
			break;
		case NETREFLEX:
			this.srcCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_SRC.getId();
			this.dstCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_DST.getId();
			this.srcCubeIdV6 = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_SRC_IPV6.getId();
			this.dstCubeIdV6 = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_DST_IPV6.getId();
			break;
		// Leaves all four ids at -1.
		default:
			break;
		}
	
	}
	
	/**
	 * Stores the record field handles and builds the gleaning handle. useGSeqFileReader is only
	 * forwarded to GleaningHandleV6.
	 */
	public IntAnnotationV6(SolutionId solId ,IAnnotatedRecordField egressRtrField,
			IAnnotatedRecordField ingressRtrField,
			IAnnotatedRecordField oUTField,
			IAnnotatedRecordField iNField, IAnnotatedRecordField deDupField,
			IAnnotatedRecordField directionField,
			IAnnotatedRecordField srcFinalAsField,
			IAnnotatedRecordField src2HopAsField, IAnnotatedRecordField srcAsField,
			IAnnotatedRecordField dstAsField, IAnnotatedRecordField dstFinalAsField,
			IAnnotatedRecordField dst2HopAsField, IAnnotatedRecordField dropRsn, boolean isIpV6Enabled, boolean useGSeqFileReader) {
		
		// Must run before the handle is built, because the handle is created with the cube ids
		// that this call sets.
		setCubeId(solId);
		this.gleaningHandle = new GleaningHandleV6(srcCubeId, dstCubeId, srcCubeIdV6, dstCubeIdV6, useGSeqFileReader);
		this.egressRtrField = egressRtrField;
		this.ingressRtrField = ingressRtrField;
		this.OUTField = oUTField;
		this.INField = iNField;
		this.deDupField=deDupField;
		this.directionField=directionField;
		this.srcFinalAsField=srcFinalAsField;
		this.src2HopAsField=src2HopAsField;
		this.srcAsField=srcAsField;
		this.dstAsField=dstAsField;
		this.dstFinalAsField=dstFinalAsField;
		this.dst2HopAsField=dst2HopAsField;
		this.dropRsnCode=dropRsn;
		this.isIpV6Enabled = isIpV6Enabled;
		
	}
	
	/**
	 * Same as the full constructor, with useGSeqFileReader set to false.
	 */
	public IntAnnotationV6(SolutionId solId ,IAnnotatedRecordField egressRtrField,
			IAnnotatedRecordField ingressRtrField,
			IAnnotatedRecordField oUTField,
			IAnnotatedRecordField iNField, IAnnotatedRecordField deDupField,
			IAnnotatedRecordField directionField,
			IAnnotatedRecordField srcFinalAsField,
			IAnnotatedRecordField src2HopAsField, IAnnotatedRecordField srcAsField,
			IAnnotatedRecordField dstAsField, IAnnotatedRecordField dstFinalAsField,
			IAnnotatedRecordField dst2HopAsField, IAnnotatedRecordField dropRsn, boolean isIpV6Enabled) {

		this(solId, egressRtrField, ingressRtrField, oUTField, iNField, deDupField, directionField, srcFinalAsField, src2HopAsField, srcAsField, 
				dstAsField, dstFinalAsField, dst2HopAsField, dropRsn, isIpV6Enabled, false);
	}
	
	/*
     * implements annotate
     */
	public boolean annotate(Object netflow, IAnnotatedRecord annotationRecord, boolean ipV6Traffic) {
		// Reads the exporter and its interface indexes, then resolves egress, then ingress.
		// Returns true only after IN, OUT and the ingress router are written. On a drop,
		// dropRsnCode is set and some fields written earlier, such as the destination AS fields,
		// remain in the record.
		long exporterId = ((NetflowRecordIdl) netflow).getExporter_id();
		int in = ((NetflowRecordIdl) netflow).getInput();
		int out = ((NetflowRecordIdl) netflow).getOutput();
		
		RouterType inIntType = RouterType.Unknown;
		RouterType outIntType = RouterType.Unknown;
		
		Global_Info.RouterData prefix_Data = null;
		
		// 65535 means an interface is still unresolved. Ingress starts as the exporter, so a
		// customer-facing input needs no router lookup. Every egress branch below either replaces
		// the -1 or returns.
		int inFinal = 65535;
		int outFinal = 65535;
		long ingressRtrFinal = exporterId;
		long egressRtrFinal = -1;
		
		int dstIP = 0;
		int srcIP = 0;
		IPv6Address dstIPv6Address = null;
		IPv6Address srcIPv6Address = null;
		
		// Only the address family in use is filled; the other stays 0 or null, and every lookup
		// below receives both together with ipV6Traffic to pick one.
		if(!ipV6Traffic) {
			dstIP = ((NetflowRecordIdl) netflow).getDstaddr();
			srcIP = ((NetflowRecordIdl) netflow).getSrcaddr(); 
		} else {
			dstIPv6Address = IPv6Address.fromByteArray(((NetflowRecordIdl) netflow).getDstIpv6Address());
			srcIPv6Address = IPv6Address.fromByteArray(((NetflowRecordIdl) netflow).getSrcIpv6Address());
		}
		
		// An exporter without an entry is dropped with a reason code.
		SibAnnotation.SibData sibData = SibAnnotation.sibHash.get(exporterId);
		if(sibData == null) {
			if(ipV6Traffic) {
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED No SIB entry for exporter:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
			} else {
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
				Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED No SIB entry for exporter:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
			}
			return false;
		}
		
		// The interface table is keyed by long, so the int indexes are widened. An interface that
		// is missing leaves its type Unknown, and Unknown takes the final else branch below.
		SibAnnotation.InterfaceData inData = sibData.intHash.get((long) in);
		SibAnnotation.InterfaceData outData = sibData.intHash.get((long) out);
		
		if(inData != null) {
			inIntType = inData.type;
		}
		if(outData != null) {
			outIntType = outData.type;
		}
		
		// A customer-facing output is already final: the exporter is the egress router and the
		// sampled output is the out interface.
		if(outIntType == RouterType.CustomerFacing){
			outFinal = out;
			egressRtrFinal = exporterId;
			
			//DstDefualtAS Gleaning
			prefix_Data = getDirectPrefixInfo((int) exporterId, dstIP, dstIPv6Address, ipV6Traffic);
			// The destination AS fields come from this prefix entry, so a destination address
			// missing from the exporter's trie drops the record.
			if(prefix_Data == null) {
                if(ipV6Traffic) {
    				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
    				Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: ASIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));                
                } else {
    				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
    				Logger.log(LogLevel.WARNING, "DROPPED:: INT:: ASIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));                
                }
			    return false;
			}
			
            // The AS configured on the egress interface wins when it is known and not 65535. The
            // 2-hop AS is then the prefix's 2-hop AS when the interface AS equals the prefix
            // dstAS, the AS itself when it equals dstFinalAS, and 65535 otherwise.
            Integer outAS = SibAnnotation.getAS(egressRtrFinal, outFinal);
            if(outAS != null) {
            	if((outAS) != 65535){
            		annotationRecord.set(dstAsField, outAS);
            		if(outAS == prefix_Data.dstAS) {
            			annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);
            		}else if(outAS == prefix_Data.dstFinalAS) {        	
            			annotationRecord.set(dst2HopAsField, outAS);
            		}else {
            			annotationRecord.set(dst2HopAsField, 65535);
            		}
            	}else {
        			// Interface AS is 65535 or unknown, so both values come from the prefix entry.
        			annotationRecord.set(dstAsField, prefix_Data.dstAS);
        			annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);        		
        		}
            } else {
    			annotationRecord.set(dstAsField, prefix_Data.dstAS);
    			annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);
            }
		    annotationRecord.set(dstFinalAsField, prefix_Data.dstFinalAS);
		    
		} else if(outIntType == RouterType.PsudoCustomer) {
			//Egress Gleaning for PAS or PCI (v_B)
			r1i1.set((int) exporterId, out);
			// A pseudo-customer output is followed through the connectivity map to the router on
			// its far side. When there is no link, the prefix trie of the exporter names the
			// egress router instead.
			r2i2 = GleaningAnnotationV6.connectivityHash.get(r1i1);
			if(r2i2 != null) {
				int r2 = r2i2.getRouter();
                egressRtrFinal = r2;                
			} else {
				//PAS, DDAS setting
                prefix_Data = getDirectPrefixInfo((int) exporterId, dstIP, dstIPv6Address, ipV6Traffic);
                if(prefix_Data == null) {

                    if(ipV6Traffic) {
                        annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
                        Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED No Entry EIB_DST in GlobalTree:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    } else {
                        annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
                        Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED No Entry EIB_DST in GlobalTree:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    }

                    return false;
                }

			    Short eibRouter = prefix_Data.router; 
				if (eibRouter == null) {
                    if(ipV6Traffic) {
                        annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
                        Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED EIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    } else {
                        annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
                        Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED EIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    }

                    return false;
				} else {
				    egressRtrFinal = eibRouter.shortValue();
				}
                
			}
            //Next hop: Router mapping using egress rtr and lookup into trie
            MergedTrie<GleaningHandle.ITC> dstTrie = gleaningHandle.dstHash.get((short)(int)egressRtrFinal);
            if(dstTrie != null) {
                GleaningHandle.ITC itc = null;
                itc = dstTrie.trieGetData(dstIP, dstIPv6Address, ipV6Traffic);
				if(itc != null) {
                    outFinal = itc.interFace;
				}
			}
            
            if(outFinal != 65535) {
            	// A final out interface that is itself sampled marks the record as egress-side
            	// (1). A record already marked ingress-side (2) gets the duplicate-out code
            	// instead, but it does not return here: the check after egressRtrField is written
            	// rejects it.
            	if(SibAnnotation.isOutSampled(egressRtrFinal, outFinal)) {
        			int deDup = annotationRecord.get(deDupField);
        			if(deDup == 2) {
                        if(ipV6Traffic) {
                            annotationRecord.set(dropRsnCode,LoggingType.DROP_INT_DUPLICATE_OUT_V6.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED DUPLICATE:     ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        } else {
                            annotationRecord.set(dropRsnCode,LoggingType.DROP_INT_DUPLICATE_OUT.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED DUPLICATE:     ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        }
        			}else {
        				annotationRecord.set(deDupField, 1);
        				annotationRecord.set(directionField, 1);
        			}
            	}
            } else {
            	// r2i2 still holds this call's connectivity result. When the far router was found
            	// but its trie gave no interface, the egress router is replaced by the one the
            	// exporter's prefix trie names.
            	if(r2i2 != null) {
                    prefix_Data = getDirectPrefixInfo((int) exporterId, dstIP, dstIPv6Address, ipV6Traffic);
                    if(prefix_Data == null) {
                        if(ipV6Traffic) {
                            annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED No Entry EIB_DST in GlobalTree:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        } else {
                            annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED No Entry EIB_DST in GlobalTree:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        }
                        return false;
                    }
    				Short eibRouter = prefix_Data.router; 
    				if (eibRouter == null) {
                        if(ipV6Traffic) {
                            annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED EIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        } else {
                            annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED EIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        }

                        return false;
    				} else {
        			    egressRtrFinal = eibRouter.shortValue();
    				}
                }
            }
		} else {
            // Unknown or other output types take the egress router from the exporter's prefix trie
            // and the out interface from that router's destination trie; outFinal stays 65535 when
            // either lookup misses.
            prefix_Data = getDirectPrefixInfo((int) exporterId, dstIP, dstIPv6Address, ipV6Traffic);
			if(prefix_Data == null) {
                if(ipV6Traffic) {
                    annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
                    Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED No Entry EIB_DST in GlobalTree:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                } else {
                    Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED No Entry EIB_DST in GlobalTree:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
                }
				return false;
			}

            Short eibRouter = prefix_Data.router; 
			if (eibRouter == null) {
                if(ipV6Traffic) {
                    Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED EIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
                } else {
                    Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED EIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
                }

                return false;
			} else {
                egressRtrFinal = eibRouter.shortValue();

				MergedTrie<GleaningHandle.ITC> dstTrie = gleaningHandle.dstHash.get((short)(int)egressRtrFinal);
				if(dstTrie != null) {
                    GleaningHandle.ITC itc = null;
                    itc = dstTrie.trieGetData(dstIP, dstIPv6Address, ipV6Traffic);
					if(itc != null) {
                        outFinal = itc.interFace;
					}
				}
			}
		}
		// For every egress type other than customer-facing, the destination AS is resolved only
		// after the final router and interface are known. It uses the same interface-AS-first rule
		// as the customer-facing branch.
		if(outIntType != RouterType.CustomerFacing){
			 // Obtaining the dstAS depends on resloved final_Router & FInal OUT interface
			prefix_Data = getDirectPrefixInfo((int) exporterId, dstIP, dstIPv6Address, ipV6Traffic);
			if(prefix_Data == null) {
				if(ipV6Traffic) {
					annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP_V6.getCode());
					Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED ASIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));                
				} else {
					annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
					Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED ASIB_DST:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));                
				}
				return false;
			}
			if(outFinal != 65535){
				Integer outAS = SibAnnotation.getAS(egressRtrFinal, outFinal);
				if(outAS != null) {
					if((outAS) != 65535){
						annotationRecord.set(dstAsField, outAS);
						if(outAS == prefix_Data.dstAS) {
							annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);
						}else if((outAS) == prefix_Data.dstFinalAS) {        	
							annotationRecord.set(dst2HopAsField, outAS);
						}else {
							annotationRecord.set(dst2HopAsField, 65535);
						}
					}else {
						annotationRecord.set(dstAsField, prefix_Data.dstAS);
						annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);        		
					}
				} else {
					annotationRecord.set(dstAsField, prefix_Data.dstAS);
					annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);
				}
				annotationRecord.set(dstFinalAsField, prefix_Data.dstFinalAS);
			} else {
				annotationRecord.set(dstAsField, prefix_Data.dstAS);
				annotationRecord.set(dst2HopAsField, prefix_Data.dst2HopAS);
				annotationRecord.set(dstFinalAsField, prefix_Data.dstFinalAS);
			}			
		}

		// Written before the duplicate check, so even a rejected duplicate carries its resolved
		// egress router.
		annotationRecord.set(this.egressRtrField, (int)egressRtrFinal);
		//ChkPoint I
		if((annotationRecord.get(dropRsnCode) == LoggingType.DROP_INT_DUPLICATE_OUT.getCode()) || (annotationRecord.get(dropRsnCode) == LoggingType.DROP_INT_DUPLICATE_OUT_V6.getCode())) {
			return false;
		}
        
        boolean ingress_found = false;

        // A customer-facing input keeps the exporter as ingress router and the sampled input as in
        // interface.
        if(inIntType == RouterType.CustomerFacing){
			//Ingress & Ingress intf is very well known before fetching both from sib itself
			inFinal = in;
		} else if(inIntType == RouterType.PsudoCustomer) {
            GleaningHandle.SrcGleaningNode node = null;
            // Pseudo-customer input: the source address selects a gleaning node from the source
            // trie. The connectivity map then gives the far router r2, and r2 stays -1 when there
            // is no link.
            node = gleaningHandle.srcTrie.trieGetData(srcIP, srcIPv6Address, ipV6Traffic);
            if(node != null) {
                r1i1.set((int) exporterId, in);
                r2i2 = GleaningAnnotationV6.connectivityHash.get(r1i1);
                long r2 = -1;
                if(r2i2 != null) {
                    ingressRtrFinal = r2i2.getRouter();
                    r2 = ingressRtrFinal;                    
                }	

                long count = 0;
                long countThreshold = 0;
                // Only the first entry that matches both the resolved egress router and the
                // destination AS just written is used. This is why the destination side must be
                // resolved before ingress.
                for(GleaningHandle.RouterAs rtras : node.rtrasList) {
                    if(rtras.router == egressRtrFinal && (rtras.as) == annotationRecord.get(dstAsField)) {
                        //primary gleaning handler
                        countThreshold = rtras.maxcount;
                        if(rtras.max_rtr_c != 32767) {
                            // When the far router differs from the entry's best router, the
                            // interface with the highest count on that far router is chosen.
                            // Otherwise the entry's best router, interface and count are taken.
                            // 32767 marks an entry with no best router.
                            if(r2i2 != null && r2 != rtras.max_rtr_c) {
                                for(GleaningHandle.RouterInterface ri : rtras.riList) {
                                    if(ri.router == r2 && ri.count > count) {
                                        count = ri.count;
                                        ingressRtrFinal = ri.router;
                                        inFinal =  ri.intf;                             
                                    }
                                }
                            }else {
                                ingressRtrFinal = rtras.max_rtr_c;
                                inFinal = rtras.max_intf_c;
                                count = rtras.max_count_c;
                            }
                        }
                        break;
                    }
                }
                // The winning count must be a large enough share of the entry's maxcount. For
                // example, count 30 of maxcount 200 gives 30*100/200 = 15 with integer division,
                // so the interface is discarded whenever the threshold exceeds 15.
                if(countThreshold != 0 && (count * 100) / countThreshold < GleaningAnnotationV6.threshold) {
                    // share below threshold: discard the gleaned interface
                    inFinal = 65535;
                }
                // A gleaned interface counts as found only if it is sampled for input on its
                // router. A record already marked egress-side (1) is then dropped as a duplicate;
                // otherwise it is marked ingress-side (2).
                if(inFinal != 65535) {
                    if(SibAnnotation.isInSampled(ingressRtrFinal, inFinal)) {
                        ingress_found = true;
                        int deDup = annotationRecord.get(deDupField);                     
                        if(deDup == 1) {
                            if(ipV6Traffic) {
                                annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DUPLICATE_IN_V6.getCode());
                                Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED:INT: DUPLICATE as ingressRtr is sampled too:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                            } else {
                                annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DUPLICATE_IN.getCode());
                                Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED:INT: DUPLICATE as ingressRtr is sampled too:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                            }                     
                            return false;
                        }else {
                            annotationRecord.set(deDupField, 2);
                            annotationRecord.set(directionField, 2);                      
                        }
                    } else {                        
                        // The gleaned router is left in place but ingress_found stays false, so
                        // the fallback below replaces it.
                        inFinal = 65535;
                    }
                }                
            }
            // Fallback: the exporter's prefix trie, looked up with the source address, names the
            // ingress router. The in interface stays whatever the gleaning left, possibly 65535.
            if(!ingress_found) {
                //fallBack mechanism via NAD
                //PAS, DDAS setting
                    ingressRtrFinal = reverse_BGP((int) exporterId, srcIP, srcIPv6Address, ipV6Traffic);
                    if (ingressRtrFinal == 65535) {
                        if(ipV6Traffic) {
                            annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP_V6.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED:INT: Reverse EIB look up failed for egressRTR ",egressRtrFinal,"    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        } else {
                            annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP.getCode());
                            Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED:INT: Reverse EIB look up failed for egressRTR ",egressRtrFinal,"    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                        }

                        return false;
                    }                    
                }                
            } else {
			//Gleaning for Ingress fallback Tier-1(Ingress Intf) & Tier-2(Ingress Rtr & Intf)
			//find the best out of both Tier1 & Tier2 gleaning and set the same as final if tier-2 is found else final = tier1.
			GleaningHandle.SrcGleaningNode node = null;
			// Other input types glean in two tiers from the same matching entry. The primary (_c)
			// values give router and interface directly. The secondary (_n) values give a
			// neighbour interface whose far router, found through the connectivity map, becomes
			// the ingress router.
			node = gleaningHandle.srcTrie.trieGetData(srcIP, srcIPv6Address, ipV6Traffic);
			if(node != null) {
				long count = 0;
                long countThreshold = 0;
				for(GleaningHandle.RouterAs rtras : node.rtrasList) {
					if(rtras.router == egressRtrFinal && (rtras.as) == annotationRecord.get(this.dstAsField)) {
                        countThreshold = rtras.maxcount;
						if(rtras.max_rtr_c != 32767) {
						    //Primary gleaning
						    ingressRtrFinal = rtras.max_rtr_c;
						    inFinal = rtras.max_intf_c;
						    count = rtras.max_count_c;   
                            ingress_found = true;
						}else if(rtras.max_rtr_n != 32767) {
						    //Secondary gleaning
						    ingressRtrFinal = rtras.max_rtr_n;
						    inFinal = rtras.max_intf_n;
						    count = rtras.max_count_n;

                            // The shared key is refilled with the secondary router and interface,
                            // so the connectivity lookup follows that link.
                            r1i1.set((int) ingressRtrFinal, inFinal);
                            r2i2 = GleaningAnnotationV6.connectivityHash.get(r1i1);
                            if(r2i2 != null) {

                                ingressRtrFinal = r2i2.getRouter();
                                ingress_found = true;
                            }
                            // Secondary gleaning yields only a router, so the in interface is
                            // cleared whether or not the link was found.
                            inFinal = 65535;
							
						}
						break;
					}
				}
				
                // This branch compares against GleaningAnnotation.threshold, while the
                // pseudo-customer branch uses GleaningAnnotationV6.threshold. Falling below it
                // clears only the interface and leaves ingress_found as it was.
                if(countThreshold != 0 && (count * 100) / countThreshold < GleaningAnnotation.threshold) {
                    // share below threshold: discard the gleaned interface
                    inFinal = 65535;
                }
				
            }

            // No tier produced a router, so the ingress router comes from the exporter's prefix
            // trie for the source address, and the record is dropped when none exists.
            if(!ingress_found) {
                //Gleaning failed now fetching ingress rtr from NAD                

                ingressRtrFinal = reverse_BGP((int) exporterId, srcIP, srcIPv6Address, ipV6Traffic);
                if(ingressRtrFinal == 65535) {
                    if(ipV6Traffic) {
                        annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP_V6.getCode());
                        Logger.log(LogLevel.WARNING, "DROPPED:: INT V6::  Reverse EIB look up failed for egressRTR ",egressRtrFinal,"    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    } else {
                        annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP.getCode());
                        Logger.log(LogLevel.WARNING, "DROPPED:: INT::  Reverse EIB look up failed for egressRTR ",egressRtrFinal,"    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    }

                    return false;
                }                
            }            
        }
		
		// Obtaining the srcAS depends on resloved final_Router & FInal IN interface		
		prefix_Data = getDirectPrefixInfo((int) exporterId, srcIP, srcIPv6Address, ipV6Traffic);
		// The source address must also resolve in the exporter's prefix trie. The dstAS, dst2HopAS
		// and dstFinalAS of that entry then fill the source AS fields.
		if(prefix_Data == null) {
            if(ipV6Traffic) {
                Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED ASIB_SRC:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP_V6.getCode());
            } else {
                Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED ASIB_SRC:    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));                
                annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP.getCode());
            }

            return false;
		}
		// The same interface-AS-first rule as the destination side, applied to the final ingress
		// router and in interface.
		if(inFinal != 65535){			
			Integer inAS = SibAnnotation.getAS(ingressRtrFinal, inFinal);
			if(inAS != null) {
				if((inAS) != 65535){
					annotationRecord.set(srcAsField, inAS);
					if(inAS == prefix_Data.dstAS) {
						annotationRecord.set(src2HopAsField, prefix_Data.dst2HopAS);
					}else if(inAS == prefix_Data.dstFinalAS) {         
						annotationRecord.set(src2HopAsField, inAS);
					}else {
						annotationRecord.set(src2HopAsField, 65535);
					}
				}else {
					annotationRecord.set(srcAsField, prefix_Data.dstAS);
					annotationRecord.set(src2HopAsField, prefix_Data.dst2HopAS);                        
				}
			} else {
				annotationRecord.set(srcAsField, prefix_Data.dstAS);
				annotationRecord.set(src2HopAsField, prefix_Data.dst2HopAS);
			}
			annotationRecord.set(srcFinalAsField, prefix_Data.dstFinalAS);
		} else {
			annotationRecord.set(srcAsField, prefix_Data.dstAS);
			annotationRecord.set(src2HopAsField, prefix_Data.dst2HopAS);
			annotationRecord.set(srcFinalAsField, prefix_Data.dstFinalAS);
		}
		// A flow that leaves through a pseudo-customer interface and was not seen at a
		// customer-facing input is dropped if the resolved ingress point also samples input.
		// Otherwise, a resolved interface that is not sampled marks the record egress-side.
		if(outIntType == RouterType.PsudoCustomer && inIntType != RouterType.CustomerFacing) {
            if(SibAnnotation.isInSampled(ingressRtrFinal, inFinal)) {
                if(ipV6Traffic) {
                    Logger.log(LogLevel.WARNING, "DROPPED:: INT V6:: DROPPED Sampled at Ingress    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    annotationRecord.set(dropRsnCode,LoggingType.DROP_INT_INGRESS_SAMPLE_V6.getCode());
                } else {
                    Logger.log(LogLevel.WARNING, "DROPPED:: INT:: DROPPED Sampled at Ingress    ###NETFLOW IS : ",Util.printNetflow((NetflowRecordIdl)netflow));
                    annotationRecord.set(dropRsnCode,LoggingType.DROP_INT_INGRESS_SAMPLE.getCode());
                }

                return false;
            } else {
                if(inFinal != 65535) {
                    if(SibAnnotation.isNotSampled(ingressRtrFinal, inFinal)) {
				        annotationRecord.set(directionField, 1);
				        annotationRecord.set(deDupField, 1);
                    }
                }
			}
		}

		// These fields are written only on success, so a dropped record never carries the resolved
		// in and out interfaces or the ingress router.
		annotationRecord.set(this.INField, inFinal);
		annotationRecord.set(this.OUTField, outFinal);
		annotationRecord.set(this.ingressRtrField, (int)ingressRtrFinal);
		
		return true;
	}

	
	/**
	 * Loads the gleaning tries from a sequence file, writes them in binary form to a fixed /tmp
	 * path, and asks for a garbage collection afterwards.
	 */
	public void init(SequenceFile.Reader br, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		this.gleaningHandle.loadSequenceFile(br, isIpV6Enabled, loglevel);
		//For debug
		try {
			// Any failure while writing is only logged, so the file is optional and cannot stop
			// loading.
			gleaningHandle.printBinary("/tmp/IBS/trie");
		} catch(Exception e) {
			Logger.log(LogLevel.ERROR, "Exception in Printing Binary trie");
		}
		
		System.gc();
	}

	/**
	 * Loads the gleaning tries from their binary form instead of a sequence file.
	 */
	public void init(DataInputStream in, String loglevel) throws IOException {
		Logger.setLogLevel(loglevel);
		this.gleaningHandle.readBinary(in, isIpV6Enabled, loglevel);
		System.gc();
	}
	

	/**
	 * The two-argument form always returns false; callers must use the overload that states the
	 * traffic family.
	 */
	@Override
	public boolean annotate(Object inputRecord, IAnnotatedRecord annotationRecord) {
		return false;
	}
	/**
	 * Looks up the prefix entry covering a single host: prefix length 32 for IPv4 and 128 for
	 * IPv6, with the address of the other family ignored.
	 */
	public static Global_Info.RouterData getDirectPrefixInfo(int router, int ip,
            IPv6Address ipv6, boolean ipV6Traffic) {

        if (!ipV6Traffic) {
            return getDirectPrefixInfoV4(router, ip, (byte) 32);
        } else {
            return getDirectPrefixInfoV6(router, ipv6, (byte) 128);
        }
    }



    /**
     * Finds the trie for the router in EibAnnotationV6.prefixTrie and returns its data for the
     * address, or null when that router has no trie.
     */
    public static Global_Info.RouterData getDirectPrefixInfoV6(int router, IPv6Address ip, byte prefixlen) {
        Global_Info.EibKey key = new Global_Info.EibKey();
        // The router id is narrowed to short, so for example 70000 becomes 70000 - 65536 = 4464
        // and shares a key with router 4464.
        key.rtrId = (short) router;
        MergedTrie<Value> routerTrie = EibAnnotationV6.prefixTrie.get(key);
        if (routerTrie != null) {
            return (Global_Info.RouterData) routerTrie.trieGetData(ip, prefixlen);
        }
        return null;
    }

    /**
     * Performs the same lookup as getDirectPrefixInfoV6 for a caller-chosen prefix length.
     */
    public static Global_Info.RouterData getprefixInfoV6(int router, IPv6Address ip, byte prefixlen) {
       Global_Info.EibKey key = new Global_Info.EibKey();
       key.rtrId = (short) router;
       MergedTrie<Value> routerTrie = EibAnnotationV6.prefixTrie.get(key);
       if (routerTrie != null) {
           return (Global_Info.RouterData) routerTrie.trieGetData(ip, prefixlen);
       }
       return null;
    }

	
    /**
     * IPv4 form of the router trie lookup; returns null when the router has no trie.
     */
    public static Global_Info.RouterData getDirectPrefixInfoV4(int router, int ip, byte prefixlen) {
		 Global_Info.EibKey key = new Global_Info.EibKey();
		 key.rtrId = (short) router;
		 MergedTrie<Value> routerTrie = EibAnnotationV6.prefixTrie.get(key);
		 if (routerTrie != null) {
			 return (Global_Info.RouterData) routerTrie.trieGetData(ip, prefixlen);
		 }
		 return null;
	}
	
	/**
	 * Performs the same lookup as getDirectPrefixInfoV4 for a caller-chosen prefix length.
	 */
	public static Global_Info.RouterData getprefixInfoV4(int router, int ip, byte prefixlen) {
       Global_Info.EibKey key = new Global_Info.EibKey();
       key.rtrId = (short) router;
       MergedTrie<Value> routerTrie = EibAnnotationV6.prefixTrie.get(key);
       if (routerTrie != null) {
           return (Global_Info.RouterData) routerTrie.trieGetData(ip, prefixlen);
       }
       return null;
    }

}
