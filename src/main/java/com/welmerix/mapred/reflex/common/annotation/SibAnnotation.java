package com.welmerix.mapred.reflex.common.annotation;

import collector.adapters.NetflowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.common.utils.LoggingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <UL>
 * <LI>The annotation for <code>isInsampled,isOutsampled,isCustomerFacing,getRouterType,getInterfaceSamplingType </code>
 * <LI>Interface Implemented : AbstractAnnotation 
 * </UL>
 * 
 *
 */
public class SibAnnotation extends AbstractAnnotation {

	private IAnnotatedRecordField deDupField;
	private IAnnotatedRecordField directionField;
	private IAnnotatedRecordField dropRsnField;
	
	public SibAnnotation(IAnnotatedRecordField deDupField,IAnnotatedRecordField directionField, IAnnotatedRecordField dropRsn) {
		this.deDupField = deDupField;
		this.directionField = directionField;
		this.dropRsnField = dropRsn;
	}

	/**
	 * routerIdMap			:Map from router string to router id
	 */
	public static Map<String, Integer> routerIdMap = null;

	/**
	 * Sampling_Type		:sampling type passed to init
	 */
	public static String Sampling_Type = null;

	/** The logger. */
	static Logger Logger = new Logger(SibAnnotation.class);

	/**
	 * <UL>
	 *<U>InterfaceData<U>
	 *<LI><code>type</code> : Router Type
	 *<LI><code>samplingType</code>: Sampling Type
	 *<LI><code>as</code>: as
	 *</UL>
	 * 
	 *
	 */
	static class InterfaceData {
		RouterType type;
		SamplingType samplingType;
		int as;

		public RouterType getType(){
			return type;
		}

		public SamplingType getSamplingType(){
			return samplingType;
		}
	}

	/**
	 * <UL>
	 *<U>AsData</U>
	 *<LI><code>router</code> : Router Id
	 *<LI><code>as</code>: as
	 *</UL>
	 * 
	 *
	 */
	static class AsData{
		long router;
		int as;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + as;
			// The 64-bit router id is folded into 32 bits the way Long.hashCode does.
			result = prime * result + (int) (router ^ (router >>> 32));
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
			AsData other = (AsData) obj;
			if (as != other.as)
				return false;
			if (router != other.router)
				return false;
			return true;
		}
		
		
		
	}

	/***
	 * <UL>
	 * <U>SibData</U>
	 * <LI><code>intHash</code> : HashMap<interFaceId, InterfaceData>
	 * </UL>
	 * 
	 * 
	 */
	public static class SibData {
		public HashMap<Long,InterfaceData>intHash = null;
	}

	/**
	 * @return the snmpRtrInfHash
	 */
	public static HashMap<Integer,List<Integer>> getSnmpRtrInfHash() {
		return snmpRtrInfHash;
	}

	private static HashMap<Integer,List<Integer>> snmpRtrInfHash		= null;
	/**
	 * sibHash			:   Hash Map of sib data for router and interface
	 */
	static HashMap<Long,SibData> sibHash	= null;

	/**
	 * Method getSibHash : Getting SIb Data for corresponding router
	 */
	public static HashMap<Long,SibData> getSibHash() {
		return sibHash;
	}

	/**
	 * Method getAS			: Getting the AS for corresponding router and interface
	 */
	public static Integer getAS(long router, long interFace){
		// These lookups throw NullPointerException if called before init has built sibHash.
		SibData sibData = sibHash.get(new Long(router));
		if(sibData != null){
			InterfaceData iData = sibData.intHash.get(new Long(interFace));
			if(iData != null) return iData.as;
		}
		return null;
	}

	/***
	 * asHash			: HashMap<AsData,List> <AsData,List<interFaceId>>
	 */
	static HashMap<AsData,List<Integer>> asHash	= null;
	
	/**
	 * Method getInterFace			: Getting the corresponding interface for router and and corresponding as
	 */
	public static List<Integer> getInterFace(long router, long as){
		// AsData is built only as a lookup key; equal router and as values match the entry stored
		// by init.
		AsData asData = new AsData();
		if(asData != null){
			asData.router = router;
			asData.as = (int) as;
			// Returns the live list held in asHash, so changes by the caller alter the shared
			// table.
			List<Integer> interFace = asHash.get(asData);
			if(interFace != null)
				return interFace;
		}
		return null;
	}
	
	/**
	 * Method getInterfaceSamplingType			: Getting sampling type for router and and corresponding interface
	 */
	public static SamplingType getInterfaceSamplingType(long router, long intf){
		SibData sibData = sibHash.get(new Long(router));
		if(sibData != null){
			InterfaceData iData = sibData.intHash.get(new Long(intf));
			if(iData != null) 
				return iData.getSamplingType();
		}
		return SamplingType.NoSampling;
	}

	/**
	 * Method getRouterType	:  Getting Router Type for Interface and router
	 */
	public static RouterType getRouterType(long router, long intf) {
		SibData sibData = sibHash.get(new Long(router));
		if (sibData != null) {
			InterfaceData iData = sibData.intHash.get(new Long(intf));
			if (iData != null)
				return iData.getType();
		}
		return RouterType.Unknown;
	}
	
	/**
	 * Method isInSampled	:  Returns if sampling type is In sampled
	 */

	public static boolean isInSampled(long router, long intf) {
		SibData sibData = sibHash.get(new Long(router));
		if (sibData != null) {
			InterfaceData iData = sibData.intHash.get(new Long(intf));
			if (iData != null) {
				if (iData.samplingType == SamplingType.Ingress
						|| iData.samplingType == SamplingType.BiDirectional)
					return true;
			}
		}
		return false;
	}

	/**
	 * Method isCustomerFacing	:  Returns if the interface type is Customer Facing
	 */

	public static boolean isCustomerFacing(long router, long intf) {
		// Autoboxing to Long keys matches the Long keys used in sibHash and intHash.
		if (sibHash.get(router) != null) {
			InterfaceData ifdata = sibHash.get(router).intHash.get(intf);

			if (ifdata != null) {
				if (ifdata.type == RouterType.CustomerFacing)
					return true;
			}
		}
		return false;
	}

	/**
	 * Method isOutSampled	:  Returns if sampling type is Out sampled
	 */

	public static boolean isOutSampled(long router, long intf) {
		SibData sibData = sibHash.get(new Long(router));
		if (sibData != null) {
			InterfaceData iData = sibData.intHash.get(new Long(intf));
			if (iData != null) {
				if (iData.samplingType == SamplingType.Egress
						|| iData.samplingType == SamplingType.BiDirectional)
					return true;
			}
		}
		return false;
	}

	/**
	 * Method isNotSampled	:  Returns if sampling type is Not sampled
	 */

	public static boolean isNotSampled(long router, long intf) {
		SibData sibData = sibHash.get(new Long(router));
		if (sibData != null) {
			InterfaceData iData = sibData.intHash.get(new Long(intf));
			if (iData != null) {
				// A missing router or interface, or a null sampling type, counts as not sampled.
				if (iData.samplingType == SamplingType.Egress
						|| iData.samplingType == SamplingType.BiDirectional
						|| iData.samplingType == SamplingType.Ingress)
					return false;
			}
		}
		return true;
	}

	/**
	 * Method annotate			:  To have all the above methods in one annotate method for getting router type,
	 *                              sibData,Interface Data,etc
	 */
	@Override
	public boolean annotate(Object netflow, IAnnotatedRecord annotationRecord) {

		// The assert only runs when assertions are enabled; otherwise an uninitialised sibHash
		// shows up as a NullPointerException.
		assert (this.state == AnnotationObjectState.INITED) : this.state.toString();
		long exporterId = ((NetflowRecordIdl) netflow).getExporter_id();
		long in = ((NetflowRecordIdl) netflow).getInput();
		long out = ((NetflowRecordIdl) netflow).getOutput();
		long numBytes = ((NetflowRecordIdl) netflow).getDOctets();
		long numPackets = ((NetflowRecordIdl) netflow).getDPkts();
		Long x = null;
		Long y = null;

		SibData sibData = sibHash.get(new Long(exporterId));
		if (sibData == null) {
			Logger.log(LogLevel.WARNING, "DROPPED:SIB: No entry in sib file for routerid " + exporterId + " " + netflow);
			annotationRecord.set(dropRsnField,LoggingType.DROP_SIB_ROUTER.getCode());
			return false;
		}

		// get the interface info
		InterfaceData inInterfaceData = sibData.intHash.get(new Long(in));
		InterfaceData outInterfaceData = sibData.intHash.get(new Long(out));

		RouterType inType = RouterType.Unknown;
		RouterType outType = RouterType.Unknown;
		SamplingType inSampType = SamplingType.NoSampling;
		SamplingType outSampType = SamplingType.NoSampling;

		// interface info not found in File
		if (inInterfaceData == null && outInterfaceData == null) {
			Logger.log(LogLevel.WARNING, "DROPPED:SIB: In and Out interface not in sib for  " + exporterId + " " + netflow);
			annotationRecord.set(dropRsnField,LoggingType.DROP_SIB_INTERFACE.getCode());
			return false;
		}


		/*
		 *  if one of the interfaces is not found, we can still work with it 
		 */
		if(inInterfaceData != null){
			inType = inInterfaceData.type;
			inSampType = inInterfaceData.samplingType;

		}
		if(outInterfaceData != null){
			outType = outInterfaceData.type;
			outSampType = outInterfaceData.samplingType;
		}

		// flow is sampled on both interfaces: halve the counts unless sampling is UniBidirectional
		if ((  inSampType==SamplingType.Ingress || inSampType==SamplingType.BiDirectional)  && 
				(outSampType==SamplingType.Egress || outSampType==SamplingType.BiDirectional)  ){	

			// With sample type "UniBidirectional", matched case-insensitively, the counts stay
			// whole.
			if(Sampling_Type != null && Sampling_Type.equalsIgnoreCase("UniBidirectional")) {
				x = new Long(numBytes);
				y = new Long(numPackets);            
			}
			else {
				x = new Long(numBytes/2);
				y = new Long(numPackets/2);
			}
			((NetflowRecordIdl) netflow).setDOctets(x);
			((NetflowRecordIdl) netflow).setDPkts(y);
		}

		/* 
		 * encoding : 
		 * If the input interface is CustomerFacing, 
		 * It represents that direction and we
		 * should use it.
		 * Else we should try using the output 
		 * interface.
		 * 
		 * both In and out are customer and sampled: deDupe value:3
		 * In is customer and sampled: deDupe value:1  
		 * Out is customer and sampled: deDupe value:2  
		 * Otherwise the flow is dropped
		 */

		/*
		 * If both are Customer and sampled (bi-directional):
		 */
		if(isInSampled(exporterId, in) && isOutSampled(exporterId, out) &&
				(   (inType == RouterType.CustomerFacing && outType == RouterType.CustomerFacing) ||
						(inType == RouterType.PsudoCustomer && outType == RouterType.PsudoCustomer))){

			annotationRecord.set(deDupField,3);
			// This is ingress flow
			annotationRecord.set(directionField,1);
			return true;

		} 
		/*
		 * If just In is customer and sampled:
		 */
		else if (inType == RouterType.CustomerFacing && isInSampled(exporterId, in)) { 

			annotationRecord.set(deDupField,1);

			// This is ingress flow
			annotationRecord.set(directionField,1);
			return true;

		} 
		/*
		 * If just out is customer and sampled:
		 */
		else if (outType == RouterType.CustomerFacing && isOutSampled(exporterId, out)) { 

			annotationRecord.set(deDupField,2);

			// This is egress flow
			annotationRecord.set(directionField,2);
			return true;
		}
		/*
		 * If just In is Pseudo Customer and sampled:
		 */
		else if (inType == RouterType.PsudoCustomer && isInSampled(exporterId, in)) {

			annotationRecord.set(deDupField,1);

			// This is ingress flow
			annotationRecord.set(directionField,1);
			return true;

		} 
		/*
		 * If just out is Pseudo Customer and sampled:
		 */
		else if (outType == RouterType.PsudoCustomer && isOutSampled(exporterId, out)) { 

			annotationRecord.set(deDupField,2);

			// This is egress flow
			annotationRecord.set(directionField,2);
			return true;
		} else {
			Logger.log(LogLevel.WARNING, "DROPPED SIB_END: " + netflow);
			annotationRecord.set(dropRsnField,LoggingType.DROP_SIB_END.getCode());
			return false;
		}
	}


	@Override
	public void init(BufferedReader sibfile, String loglevel) throws IOException{
		init(sibfile,loglevel,null);
	}

	/**
	 * Method init						: Initialisation routine for Sib Annotation 
	 * For All the routers
	 * For All the interfaces in each router
	 * Get Type anre SamplingType for each router and interface
	 * Get AS for each router->interface
	 * Add interface to router->AS mapping
	 */
	@Override
	public void init(BufferedReader sibfile, String loglevel,
			String sampleType) throws IOException {

		Logger.setLogLevel(loglevel);

		// line format: router,interface:type:samplingType:as
		Pattern p = Pattern
		.compile("\\s*(.*),(\\d*):([a-z]):([a-z]):(\\d*) *$");
		Matcher m = p.matcher("");

		int lineNo = 1;
		List<Integer> interfaceList = null;
		// The sample type is stored even when the table is already loaded, so a later init can
		// change the halving rule.
		Sampling_Type = sampleType;

		// The tables are built only once per JVM; later init calls do not reread the file.
		if (sibHash == null) {
			snmpRtrInfHash	= new HashMap<Integer, List<Integer>>();	
			sibHash = new HashMap<Long, SibData>();
			String line = sibfile.readLine();
			Logger.log(LogLevel.NOTICE, "Reading SIB, first line is: " + line);
			while (line != null) {
				m.reset(line);
				if (m.matches()) {
					String router 				= m.group(1);
					Long routerId 				= null; 
					// With no routerIdMap the load stops at the first valid line and resets
					// sibHash to null, so a later init can load it.
					if (routerIdMap == null) {
						Logger.log(LogLevel.WARNING, "RouteridMap not found for router " + router);
						sibHash = null;
						return;
					} else if (routerIdMap.get(router) == null) {
						Logger.log(LogLevel.WARNING, "routerId not found for router " + router);
						line = sibfile.readLine();
						++lineNo;
						continue;
					}

					routerId	=	new Long(routerIdMap.get(router));

					int interFace;
					char type;
					char samplingType;
					int as;

					//Now lets look at parsing the rest of it.
					try { 
						interFace = Integer				.parseInt(m.group(2));
						type = m.group(3).charAt(0);
						samplingType = m.group(4).charAt(0);
						as = Integer					.parseInt(m.group(5));
					} catch (NumberFormatException nfe) {
						Logger.log(LogLevel.WARNING, "Ignoring Invalid SIB record : " + line);
						line = sibfile.readLine();
						++lineNo;
						continue;
					}

					SibData sibData 				= sibHash.get(routerId);
					if (sibData == null)			sibData 			= new SibData();
					if (sibData.intHash == null) 	sibData.intHash 	= new HashMap<Long, InterfaceData>();

					InterfaceData interfaceData 	= new InterfaceData();
					// An unknown letter code stores a null type or sampling type, which the
					// annotate checks treat as neither customer nor sampled.
					interfaceData.type 				= RouterType		.getRouterType(type);
					interfaceData.samplingType 		= SamplingType		.getSamplingType(samplingType);
					interfaceData.as 				= as;

					if(asHash	== null)
						asHash	= new HashMap<AsData, List<Integer>>();

					AsData asData 	= new AsData();
					asData.router 	= routerId;
					asData.as		= as;

					if(asHash.get(asData)==null){
						interfaceList = new ArrayList<Integer>();		
						interfaceList.add(interFace);
						asHash.put(asData, interfaceList);
					}
					else{
						interfaceList = asHash.get(asData);
						if(!interfaceList.contains(interFace))
							interfaceList.add(interFace);

					}

					// A repeated router and interface pair replaces the earlier interface data,
					// but asHash and snmpRtrInfHash keep the earlier entries as well.
					sibData.intHash.put((long)interFace, interfaceData);
					sibHash.put(routerId, sibData);
					if(snmpRtrInfHash.get(routerId.intValue()) == null){
						snmpRtrInfHash.put(routerId.intValue(), new ArrayList<Integer>());
					}
					// snmpRtrInfHash gets duplicate interfaces when a pair repeats, unlike asHash,
					// which checks contains first.
					snmpRtrInfHash.get(routerId.intValue()).add(interFace);
				} else {
					Logger.log(LogLevel.ERROR, "SIB File Invalid recrod :" + line);
				}

				line = sibfile.readLine();
				++lineNo;
			}
		}
		state = AnnotationObjectState.INITED;
		System.gc();
	}
	
}
