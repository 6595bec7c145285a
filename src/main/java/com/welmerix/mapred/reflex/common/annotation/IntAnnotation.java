/*
 * Annotates one NetFlow record with its ingress and egress router, input and output interface, and
 * the source and destination AS fields, or records a drop reason and returns false. The annotate
 * method first resolves the egress side from the output interface type, then fills the destination
 * AS fields, then resolves the ingress side from the input interface type, and finally fills the
 * source AS fields and the direction and de-duplication flags. Lookups go to shared SibAnnotation
 * interface data, Global_Info prefix data, the GleaningAnnotation connectivity map and the
 * gleaning tries held by gleaningHandle. Those tries are filled by one of the init methods, so
 * init runs before annotate is used. Throughout, 65535 marks an unknown router, interface or AS.
 */
package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.trie.Trie;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.common.utils.LoggingType;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.hadoop.io.SequenceFile;

public class IntAnnotation extends AbstractAnnotation {

	static Logger Logger = new Logger(IntAnnotation.class);

	private IAnnotatedRecordField egressRtrField, ingressRtrField, OUTField, INField, deDupField,
							  directionField, srcFinalAsField, src2HopAsField, srcAsField,
							  dstAsField, dstFinalAsField, dst2HopAsField, dropRsnCode;

	/**
	 * Selects which solution's cube ids feed the gleaning data; the id is the ordinal, so
	 * BIZREFLEX is 0 and NETREFLEX is 1.
	 */
	public enum SolutionId {

		BIZREFLEX, NETREFLEX;
		private int id;
		SolutionId() {

			this.id = this.ordinal();
		}

		public int getId() {

			return this.id;
		}

	}

	/**
	 * Both stay -1 unless setCubeId matches a SolutionId case, and they are passed to
	 * GleaningHandle at construction.
	 */
	private int srcCubeId = -1, dstCubeId = -1;
	GleaningHandle gleaningHandle;


	public static boolean int_enabled = true;

	/**
	 * Static key object reused for every connectivity lookup by resetting its router and
	 * interface, so no key is allocated per record.
	 */
	private static GleaningAnnotation.RoutInt r1i1 = new GleaningAnnotation.RoutInt(-1, -1);
	/**
	 * Holds the last connectivity lookup result; annotate reassigns it from the map, and the later
	 * r2i2 != null tests read whatever the latest lookup left here.
	 */
	private static GleaningAnnotation.RoutInt r2i2 = new GleaningAnnotation.RoutInt(-1, -1);


	/**
	 * Returns the router of the /32 prefix entry for ip as seen from router, widened from short to
	 * long, or 65535 when there is no entry or it has no router; callers treat 65535 as a failed
	 * lookup.
	 */
	long reverse_BGP(int router, int ip)
	{

		Global_Info.RouterData prefix_Data = null;
		prefix_Data = Global_Info.getDirectPrefixInfo(router, ip, (byte)32);
		if(prefix_Data != null)
		{
			Short eibRouter = prefix_Data.router;
			if(eibRouter == null)
				return 65535;
			else
				return eibRouter.shortValue();
		}
		return 65535;
	}



	/**
	 * Must run before GleaningHandle is built, because the constructor hands srcCubeId and
	 * dstCubeId to it.
	 */
	private void setCubeId(SolutionId solId) {

		switch(solId) {

			case BIZREFLEX : srcCubeId = CubeName.GLEANING_SRC.getId() ;
							 dstCubeId = CubeName.GLEANING_DST.getId();
							 break;

			case NETREFLEX : srcCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_SRC.getId() ;
							 dstCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_DST.getId();
							 break;

			default: break;
		}


	}


	/**
	 * Delegates to the full constructor with useGSeqFileReader set to false.
	 */
	public IntAnnotation(SolutionId solId, IAnnotatedRecordField egressRtrField, IAnnotatedRecordField ingressRtrField,
			IAnnotatedRecordField oUTField, IAnnotatedRecordField iNField, IAnnotatedRecordField deDupField,
			IAnnotatedRecordField directionField, IAnnotatedRecordField srcFinalAsField,
			IAnnotatedRecordField src2HopAsField, IAnnotatedRecordField srcAsField,
			IAnnotatedRecordField dstAsField, IAnnotatedRecordField dstFinalAsField,
			IAnnotatedRecordField dst2HopAsField, IAnnotatedRecordField dropRsn) {

		this(solId, egressRtrField, ingressRtrField,
				oUTField, iNField, deDupField,
				directionField, srcFinalAsField,
				src2HopAsField, srcAsField,
				dstAsField, dstFinalAsField,
				dst2HopAsField, dropRsn, false);

	}

	public IntAnnotation(SolutionId solId, IAnnotatedRecordField egressRtrField, IAnnotatedRecordField ingressRtrField,
			IAnnotatedRecordField oUTField, IAnnotatedRecordField iNField, IAnnotatedRecordField deDupField,
			IAnnotatedRecordField directionField, IAnnotatedRecordField srcFinalAsField,
			IAnnotatedRecordField src2HopAsField, IAnnotatedRecordField srcAsField,
			IAnnotatedRecordField dstAsField, IAnnotatedRecordField dstFinalAsField,
			IAnnotatedRecordField dst2HopAsField, IAnnotatedRecordField dropRsn, boolean useGSeqFileReader) {

		// Cube ids are set first so the GleaningHandle created on the next line sees them rather
		// than -1.
		setCubeId(solId);
		gleaningHandle = new GleaningHandle(srcCubeId, dstCubeId, useGSeqFileReader);
		this.egressRtrField = egressRtrField;
		this.ingressRtrField = ingressRtrField;
		this.OUTField = oUTField;
		this.INField = iNField;
		this.deDupField = deDupField;
		this.directionField = directionField;
		this.srcFinalAsField = srcFinalAsField;
		this.src2HopAsField = src2HopAsField;
		this.srcAsField  = srcAsField ;
		this.dstAsField = dstAsField;
		this.dstFinalAsField = dstFinalAsField;
		this.dst2HopAsField = dst2HopAsField;
		this.dropRsnCode = dropRsn;
	}


	/**
	 * Returns true only when every field was resolved; on any false return the drop reason is in
	 * dropRsnCode, and the egress and AS fields may already be partly written.
	 */
	@Override
	public boolean annotate(Object netflow, IAnnotatedRecord annotationRecord) {

		long exporterId = ((NetflowRecordIdl) netflow).getExporter_id();
		int in 			= ((NetflowRecordIdl) netflow).getInput();
		int out 		= ((NetflowRecordIdl) netflow).getOutput();
		long sip 		= ((NetflowRecordIdl) netflow).getSrcaddr();
		long dip 		= ((NetflowRecordIdl) netflow).getDstaddr();

		RouterType inIntType  = RouterType.Unknown;
		RouterType outIntType = RouterType.Unknown;

		// 65535 means unknown interface; it stays so unless a branch resolves the interface.
		int inFinal = 65535, outFinal = 65535;

		// Ingress starts as the exporter itself and egress as -1 until one of the output branches
		// resolves it.
		long ingressRtrFinal = exporterId;
		long egressRtrFinal = -1;

		Global_Info.RouterData prefix_Data = null;

		// The (int) cast keeps the low 32 bits of the IPv4 address; addresses above 0x7FFFFFFF
		// become negative ints but keep the same bits for the /32 prefix lookups.
		int dstIP= (int) dip;
		int srcIP = (int) sip;

		// With no SIB data for the exporter, or no entry for an interface, that interface stays
		// Unknown and is handled by the final else branches.
		SibAnnotation.SibData sibData = SibAnnotation.sibHash.get(exporterId);

		SibAnnotation.InterfaceData inData = (sibData == null) ? null : sibData.intHash.get((long)in);
		SibAnnotation.InterfaceData outData = (sibData == null) ? null : sibData.intHash.get((long)out);

		if(inData != null) {
			inIntType = inData.type;
		}

		if(outData != null) {
			outIntType = outData.type;
		}


		if(outIntType == RouterType.CustomerFacing) {
		// Output interface is customer facing: the exporter itself is the egress router.
			outFinal = out;
			egressRtrFinal = exporterId;

			prefix_Data = Global_Info.getDirectPrefixInfo((int)exporterId, dstIP, (byte)32);
			if(prefix_Data == null) {
				Logger.log(LogLevel.WARNING, "DROPPED:INT: ASIB_DST: " + netflow);
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
				return false;
			}

			// AS rule: a known neighbour AS becomes the destination AS, and the two-hop AS comes
			// from the prefix when it matches the prefix's first AS, or is the neighbour itself
			// when it is the final AS; otherwise it is 65535. Example: prefix AS 100, two-hop 200,
			// final 300; outAS 100 gives 200, outAS 300 gives 300, outAS 400 gives 65535.
			Integer outAS = SibAnnotation.getAS(egressRtrFinal, outFinal);
			if(outAS != null) {
				if(outAS != 65535) {
					annotationRecord.set(dstAsField , outAS);
					if (outAS == prefix_Data.dstAS)
						annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
					else if (outAS == prefix_Data.dstFinalAS)
						annotationRecord.set(dst2HopAsField , outAS);
					else
						annotationRecord.set(dst2HopAsField , 65535);
				}
				else {
					//exception. use global net value.
					annotationRecord.set(dstAsField , prefix_Data.dstAS);
					annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
				}
			}
			else {
				//exception. use global net value.
				annotationRecord.set(dstAsField , prefix_Data.dstAS);
				annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
			}
			annotationRecord.set(dstFinalAsField , prefix_Data.dstFinalAS);

		}
		else if(outIntType == RouterType.PsudoCustomer) {

			// get the router from connectivity hash
			r1i1.set((int)exporterId, out);
			r2i2 = GleaningAnnotation.connectivityHash.get(r1i1);
			if(r2i2 != null) {
				egressRtrFinal = r2i2.getRouter();
			}
			else {
				// Without a connectivity entry, the egress router falls back to the router of the
				// destination's /32 prefix entry; a missing entry or router drops the record.
				prefix_Data = Global_Info.getDirectPrefixInfo((int)exporterId, dstIP, (byte)32);
				if(prefix_Data != null) {
					Short eibRouter = prefix_Data.router;
					if(eibRouter == null) {
						Logger.log(LogLevel.WARNING, "DROPPED EIB_DST: " + netflow);
						annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
						return false;
					}

					egressRtrFinal = eibRouter;
				} else {
					Logger.log(LogLevel.WARNING, "DROPPED No Entry EIB_DST in GlobalTree: " + netflow);
					annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
					return false;
				}
			}

			//Do a trie access for the outgoing interface.
			Trie<GleaningHandle.ITC> dstTrie = gleaningHandle.dstHash.get((short)egressRtrFinal);
			if(dstTrie != null) {
				GleaningHandle.ITC t = dstTrie.trieGetDataDirectPrefix(dstIP, (byte)32);
				if(t != null) {
					// use t as outif and proceed.
					outFinal = t.interFace;
				}//else outFinal stays 65535
			}

			// verify if interface = known interface
			if(outFinal != 65535) {

				// A sampled output interface means the flow is also seen elsewhere: if the record
				// is already marked 2 it is tagged as a duplicate, else it is marked 1 for both
				// de-duplication and direction.
				if(SibAnnotation.isOutSampled(egressRtrFinal, outFinal)){
					//if set, means sampled at ingress. Reject
					int deDup = annotationRecord.get(deDupField);
					if((deDup == 2) ) {
						Logger.log(LogLevel.WARNING, "DROPPED DUPLICATE: " + netflow);
						// No return here, so egressRtrField is still written before the drop-code
						// check after the egress section returns false.
						annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DUPLICATE_OUT.getCode());
					}
					else {
						annotationRecord.set(deDupField , 1);
						annotationRecord.set(directionField , 1);
					}
				}
			} else if(r2i2 != null) {

				prefix_Data = Global_Info.getDirectPrefixInfo((int)exporterId, dstIP, (byte)32);
				if(prefix_Data != null) {
					Short eibRouter = prefix_Data.router;
					if(eibRouter == null) {
						Logger.log(LogLevel.WARNING, "DROPPED EIB_DST: " + netflow);
						annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
						return false;
					}

					egressRtrFinal = eibRouter;
				} else {
					Logger.log(LogLevel.WARNING, "DROPPED No Entry EIB_DST in GlobalTree: " + netflow);
					annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
					return false;
				}
			}


		}
		else {

			// For customer-facing-free output, the egress router always comes from the destination
			// prefix entry, and the output interface from that router's gleaning trie when
			// present.
			prefix_Data = Global_Info.getDirectPrefixInfo((int)exporterId, dstIP, (byte)32);
			if(prefix_Data == null) {
				Logger.log(LogLevel.WARNING, "DROPPED No Entry EIB_DST in GlobalTree: " + netflow);
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
				return false;
			}

			Short eibRouter = prefix_Data.router;
			if(eibRouter == null) {
				Logger.log(LogLevel.WARNING, "DROPPED EIB_DST: " + netflow);
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
				return false;
			}

			egressRtrFinal = eibRouter;
			Trie<GleaningHandle.ITC> dstTrie = gleaningHandle.dstHash.get((short)egressRtrFinal);
			if(dstTrie != null) {
				GleaningHandle.ITC t = dstTrie.trieGetDataDirectPrefix(dstIP, (byte)32);
				if(t != null) {
					// use t as outif and proceed.
					outFinal = t.interFace;
				}//else outFinal stays 65535
			}
		}

		// Destination AS fields for every non-customer-facing case are filled here, once the
		// egress router and output interface are settled; with an unknown interface the prefix
		// entry's values are used directly.
		if(outIntType != RouterType.CustomerFacing) {
			prefix_Data = Global_Info.getDirectPrefixInfo((int)exporterId, dstIP, (byte)32);
			if(prefix_Data == null) {
				Logger.log(LogLevel.WARNING, "DROPPED ASIB_DST: " + netflow);
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DSTIP.getCode());
				return false;
			}


			if(outFinal != 65535) {

				Integer outAS = SibAnnotation.getAS(egressRtrFinal, outFinal);
				if(outAS != null) {
					if(outAS != 65535) {
						annotationRecord.set(dstAsField , outAS);
						if (outAS == prefix_Data.dstAS)
							annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
						else if (outAS == prefix_Data.dstFinalAS)
							annotationRecord.set(dst2HopAsField , outAS);
						else
							annotationRecord.set(dst2HopAsField , 65535);
					}
					else {
						//exception. use global net value.
						annotationRecord.set(dstAsField , prefix_Data.dstAS);
						annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
					}
				}
				else {
					//exception. use global net value.
					annotationRecord.set(dstAsField , prefix_Data.dstAS);
					annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
				}
				annotationRecord.set(dstFinalAsField , prefix_Data.dstFinalAS);
			}
			else {
				annotationRecord.set(dstAsField , prefix_Data.dstAS);
				annotationRecord.set(dst2HopAsField , prefix_Data.dst2HopAS);
				annotationRecord.set(dstFinalAsField , prefix_Data.dstFinalAS);
			}
		}

		// Written before the duplicate check so a dropped duplicate still carries its egress
		// router.
		annotationRecord.set(egressRtrField, (int)egressRtrFinal);

		// Catches the duplicate tagged in the pseudo-customer branch, which set the code without
		// returning.
		if(annotationRecord.get(dropRsnCode) == LoggingType.DROP_INT_DUPLICATE_OUT.getCode()) {
			return false;
		}

			// For pseudo, gleaning, for customerfacing, simple insampled.

		boolean ingress_found = false;
		if(inIntType == RouterType.CustomerFacing) {

			//representative in interface is in.
			inFinal = in;

		}
		else if(inIntType == RouterType.PsudoCustomer) {

			// Ingress gleaning is keyed by the source /32; with no node the ingress falls through
			// to the reverse prefix lookup below.
			GleaningHandle.SrcGleaningNode node = gleaningHandle.srcTrie.trieGetDataDirectPrefix(srcIP, (byte) 32);
			if(node != null) {

				//connectivity hash
				r1i1.set((int)exporterId, in);
				r2i2 = GleaningAnnotation.connectivityHash.get(r1i1);
				// r2 is the router reached from the exporter's input interface, or -1 without a
				// connectivity entry.
				long r2 = -1;
				if(r2i2 != null) {
					ingressRtrFinal = r2i2.getRouter();
					r2 = ingressRtrFinal;
				}
				long count = 0, countThreshold = 0;
				//do a router match here. ASN alone not enough.

				for(GleaningHandle.RouterAs rtras : node.rtrasList) {

					//find the row with the correct ER EA
					if((rtras.router != egressRtrFinal) || (rtras.as != annotationRecord.get(dstAsField))) {
						continue;
					}

					countThreshold = rtras.maxcount;

					//get the IN
					if (rtras.max_rtr_c != 32767) {

						if(r2i2 != null && r2 != rtras.max_rtr_c) {
							for (GleaningHandle.RouterInterface ri : rtras.riList) {

								if (ri.router == r2) {

									//found our max element
									if(ri.count > count) {
										count = ri.count;
										ingressRtrFinal = ri.router;
										inFinal = ri.intf;
									}
								}
							}
						}
						else {
							ingressRtrFinal = (int) rtras.max_rtr_c;
							inFinal = rtras.max_intf_c;
							count = rtras.max_count_c;
						}
					}

					break;
				}

				//check the count with threshold for ingress.
				if((countThreshold != 0) && (((count*100)/countThreshold) < GleaningAnnotation.threshold)) {
					inFinal = 65535;
				}

				//declare in insamplable
				if(inFinal != 65535) {

					// An in-sampled interface confirms the ingress; if the record was already
					// marked 1 on the output side it is a duplicate and is dropped, else it is
					// marked 2.
					if(SibAnnotation.isInSampled(ingressRtrFinal, inFinal)) {
						ingress_found = true;
						int deDup = annotationRecord.get(deDupField);
						if((deDup == 1) ) {
							Logger.log(LogLevel.WARNING, "DROPPED:INT: DUPLICATE as ingressRtr is sampled too: " + netflow);
							annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_DUPLICATE_IN.getCode());
							return false;
						}
						else  {
							annotationRecord.set(deDupField , 2);
							annotationRecord.set(directionField , 2);
						}
					}
					else {
						inFinal = 65535;
					}
				}
			}

			// When gleaning did not confirm an ingress, the router of the source prefix entry is
			// used, and a failed lookup drops the record.
			if(!ingress_found) {

				ingressRtrFinal = reverse_BGP((int)exporterId, srcIP);

				if(ingressRtrFinal == 65535) {
					Logger.log(LogLevel.WARNING, "DROPPED:INT: Reverse EIB look up failed for egressRTR " + egressRtrFinal + " " + netflow);
					annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP.getCode());
					return false;
				}
			}
		}
		else {
		//upstream here. Gleaning should work. No insample required.
			GleaningHandle.SrcGleaningNode node = gleaningHandle.srcTrie.trieGetDataDirectPrefix(srcIP, (byte)32);
			if(node != null) {

				long count = 0, countThreshold = 0;
				//do a router match here. ASN alone not enough.

				for(GleaningHandle.RouterAs rtras : node.rtrasList) {

					//find the row with the correct ER EA
					if(((rtras.router != egressRtrFinal) || (rtras.as != annotationRecord.get(dstAsField)))) {
						continue;
					}

					//get the IN
					countThreshold = rtras.maxcount;

					if (rtras.max_rtr_c != 32767) {
						ingressRtrFinal = rtras.max_rtr_c;
						inFinal = rtras.max_intf_c;
						count = rtras.max_count_c;
						ingress_found = true;
					} else if (rtras.max_rtr_n != 32767) {
						//get ingress final
						ingressRtrFinal = (int) rtras.max_rtr_n;
						inFinal = rtras.max_intf_n;
						count = rtras.max_count_n;

						//connectivity hash
						r1i1.set((int)ingressRtrFinal, inFinal);
						r2i2 = GleaningAnnotation.connectivityHash.get(r1i1);
						if(r2i2 != null) {
							ingressRtrFinal = r2i2.getRouter();
							ingress_found = true;
						}
						// The gleaned interface belongs to the router before the connectivity hop,
						// so it is not kept as the input interface.
						inFinal = 65535;
					}

					break;
				}

				//check the count with threshold
				if((countThreshold != 0) && (((count*100)/countThreshold) < GleaningAnnotation.threshold)) {
					inFinal = 65535;
				}
			}

			if(!ingress_found) {

				ingressRtrFinal = reverse_BGP((int)exporterId, srcIP);

				if(ingressRtrFinal == 65535) {
					Logger.log(LogLevel.WARNING, "DROPPED:INT: Reverse EIB look up failed for egressRTR " + egressRtrFinal + " " + netflow);
					annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP.getCode());
					return false;
				}
			}
		}

		// Source AS values come from the prefix entry for the source address, read through its
		// dst-named fields, using the same rule as the destination side.
		prefix_Data = Global_Info.getDirectPrefixInfo((int)exporterId, srcIP, (byte)32);
		if(prefix_Data == null) {
			Logger.log(LogLevel.WARNING, "DROPPED ASIB_SRC: " + netflow);
			annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_SRCIP.getCode());
			return false;
		}

		if(inFinal != 65535) {

				Integer inAS = SibAnnotation.getAS(ingressRtrFinal, inFinal);
				if(inAS != null) {
					if(inAS != 65535) {
						annotationRecord.set(srcAsField , inAS);
						if (inAS == prefix_Data.dstAS)
							annotationRecord.set(src2HopAsField , prefix_Data.dst2HopAS);
						else if (inAS == prefix_Data.dstFinalAS)
							annotationRecord.set(src2HopAsField , inAS);
						else
							annotationRecord.set(src2HopAsField , 65535);
					}
					else {
						//exception. use global net value.
						annotationRecord.set(srcAsField , prefix_Data.dstAS);
						annotationRecord.set(src2HopAsField , prefix_Data.dst2HopAS);
					}
				}
				else {
					//exception. use global net value.
					annotationRecord.set(srcAsField , prefix_Data.dstAS);
					annotationRecord.set(src2HopAsField , prefix_Data.dst2HopAS);
				}
			annotationRecord.set(srcFinalAsField , prefix_Data.dstFinalAS);
		}
		else {
			//exception. use global net value.
			annotationRecord.set(srcAsField , prefix_Data.dstAS);
			annotationRecord.set(src2HopAsField , prefix_Data.dst2HopAS);
			annotationRecord.set(srcFinalAsField , prefix_Data.dstFinalAS);
		}

		//check if pass through and upstream..else no.
		if((outIntType == RouterType.PsudoCustomer) && (inIntType != RouterType.CustomerFacing)) {

			if(SibAnnotation.isInSampled(ingressRtrFinal, inFinal)) {
				//it is insampled. Reject it.
				Logger.log(LogLevel.WARNING, "DROPPED Sampled at Ingress " + netflow);
				annotationRecord.set(dropRsnCode, LoggingType.DROP_INT_INGRESS_SAMPLE.getCode());
				return false;
			}
			else {
				if( (inFinal != 65535) && (SibAnnotation.isNotSampled(ingressRtrFinal, inFinal)) ) {
					//good. signal it as upstream
					annotationRecord.set(directionField , 1);
					annotationRecord.set(deDupField , 1);
				}
			}
		}

		//set ingress here
		annotationRecord.set(INField , inFinal);
		annotationRecord.set(OUTField, outFinal);
		annotationRecord.set(ingressRtrField, (int)ingressRtrFinal);

		return true;
	}


	/**
	 * Loads the gleaning data from a Hadoop sequence file, then requests a garbage collection to
	 * free what loading left behind.
	 */
	public void init(SequenceFile.Reader br, String loglevel) throws IOException {

		Logger.setLogLevel(loglevel);

		gleaningHandle.loadSequenceFile(br, loglevel);

		System.gc();
	}

    /**
     * Same as the sequence-file variant but reads the gleaning data from a binary stream.
     */
    public void init(DataInputStream in, String loglevel) throws IOException {
        Logger.setLogLevel(loglevel);

        gleaningHandle.readBinary(in, loglevel);

        System.gc();
    }


}
