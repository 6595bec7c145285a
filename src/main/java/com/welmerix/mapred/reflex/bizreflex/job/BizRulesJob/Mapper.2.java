package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.annotation.BitMileAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.FeatureFlagRules;
import com.welmerix.mapred.reflex.bizreflex.annotation.GeographicalAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.NeighbourEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.annotation.ProspectEntityRulesAnnotation;
import com.welmerix.mapred.reflex.bizreflex.common.BaseMapper;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTEgPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFLdgMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInIFPortsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInNeighbourMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.CPTInPopRtrIntMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.DstAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DummyCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.DummyCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressNeighbour5minCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressNeighbour5minCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressNeighbour5minCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressNeighbour5minCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.LoggingStatsMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.MasterMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionEgressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionEgressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionIngressDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.SearchPRI_InteractionIngressMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.SrcAppDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressEntityCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchEgressEntityCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchIngressEntityCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixEgressProsCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressCustCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressCustCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressPeerCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressPeerCubeMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressProsCubeDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.searchPrefixIngressProsCubeMeasure;
import com.welmerix.mapred.reflex.common.annotation.AnnotatedRecord;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.utils.LoggingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class Mapper extends BaseMapper
{
	/**
	 * The field shares its class's name; in an expression a variable wins over a type, so every
	 * Logger.log call below goes through this static instance.
	 */
	static Logger Logger = new Logger(Mapper.class);

    /*WRITABLES FOR SearchIngressEntityCubes*/
	private MeasureSet searchIngressEntityMes = searchIngressEntityCubeMeasure.newMeasureSet();

    /*WRITABLES FOR SearchEgressEntityCubes*/
	private DimensionSet searchEgressEntityDim = searchEgressEntityCubeDimension.newDimensionSet();
	private MeasureSet searchEgressEntityMes = searchEgressEntityCubeMeasure.newMeasureSet();

    /*WRITABLES FOR             */
	/* searchPrefixIngressCust*/
	private DimensionSet searchPrefixIngrCustDim = searchPrefixIngressCustCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixIngrCustMes = searchPrefixIngressCustCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrCustDim = searchPrefixEgressCustCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrCustMes = searchPrefixEgressCustCubeMeasure.newMeasureSet();
    
    /*WRITABLES FOR             */
	/* searchPrefixIngressPeer*/
	private DimensionSet searchPrefixIngrPeerDim = searchPrefixIngressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixIngrPeerMes = searchPrefixIngressPeerCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrPeerDim = searchPrefixEgressPeerCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrPeerMes = searchPrefixEgressPeerCubeMeasure.newMeasureSet();
    
    /*WRITABLES FOR             */
	/* searchPrefixIngressPros*/	
	private DimensionSet searchPrefixIngrProsDim = searchPrefixIngressProsCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixIngrProsMes = searchPrefixIngressProsCubeMeasure.newMeasureSet();
	private DimensionSet searchPrefixEgrProsDim = searchPrefixEgressProsCubeDimension.newDimensionSet();
	private MeasureSet searchPrefixEgrProsMes = searchPrefixEgressProsCubeMeasure.newMeasureSet();
    
    /*WRITABLES FOR*/
	/* SearchPRI_InteractionIngress*/

	private DimensionSet searchPRIA_InterctionIngressDim = SearchPRI_InteractionIngressDimension.newDimensionSet();
	private MeasureSet searchPRIA_InteractionIngressMes = SearchPRI_InteractionIngressMeasure.newMeasureSet();
    /*WRITABLES FOR*/
	/* SearchPRI_InteractionEgress*/
	private DimensionSet searchPRIA_InteractionEgressDim = SearchPRI_InteractionEgressDimension.newDimensionSet();
	private MeasureSet searchPRIA_InteractionEgressMes = SearchPRI_InteractionEgressMeasure.newMeasureSet();

    /*WRITABLES FOR*/
	/* EgressNeighbour5Min*/
	private DimensionSet egressNeigh5minDim = EgressNeighbour5minCubeDimension.newDimensionSet();
	private MeasureSet egressNeigh5minMes = EgressNeighbour5minCubeMeasure.newMeasureSet();
	private DimensionSet CPTEgNeighbourDim = CPTEgNeighbourDimension.newDimensionSet();
	private MeasureSet CPTEgNeighbourMes = CPTEgNeighbourMeasure.newMeasureSet();
	/* IngressNeighbour5Min*/
	private DimensionSet ingressNeigh5minDim = IngressNeighbour5minCubeDimension.newDimensionSet();
	private MeasureSet ingressNeigh5minMes = IngressNeighbour5minCubeMeasure.newMeasureSet();
	private DimensionSet CPTInNeighbourDim = CPTInNeighbourDimension.newDimensionSet();
	private MeasureSet CPTInNeighbourMes = CPTInNeighbourMeasure.newMeasureSet();
    /*   WRITABLES FOR CPTInIFLanding    */
	private DimensionSet CPTInIFLandingCubeDim = CPTInIFLdgDimension.newDimensionSet();
	private MeasureSet CPTInIFLandingCubeMes = CPTInIFLdgMeasure.newMeasureSet();
    /*   WRITABLES FOR CPTEgIFLanding  */
	private DimensionSet CPTEgIFLandingCubeDim = CPTEgIFLdgDimension.newDimensionSet();
	private MeasureSet CPTEgIFLandingCubeMes = CPTEgIFLdgMeasure.newMeasureSet();
	
    /*   WRITABLES FOR CPTInIFPorts   */
	private DimensionSet CPTInIFPortsCubeDim = CPTInIFPortsDimension.newDimensionSet();
	private MeasureSet CPTInIFPortsCubeMes = CPTInIFPortsMeasure.newMeasureSet();
    /*   WRITABLES FOR CPTEgIFPorts  */
	private DimensionSet CPTEgIFPortsCubeDim = CPTEgIFPortsDimension.newDimensionSet();
	private MeasureSet CPTEgIFPortsCubeMes = CPTEgIFPortsMeasure.newMeasureSet();
	
	
	private DimensionSet CPTEgPopRtrIntDim = CPTEgPopRtrIntDimension.newDimensionSet();
	private MeasureSet CPTEgPopRtrIntMes = CPTEgPopRtrIntMeasure.newMeasureSet();
	private DimensionSet CPTInPopRtrIntDim = CPTInPopRtrIntDimension.newDimensionSet();
	private MeasureSet CPTInPopRtrIntMes = CPTInPopRtrIntMeasure.newMeasureSet();
	
	private DimensionSet LoggingStats_Keys = LoggingStatsDimension.newDimensionSet();
	private MeasureSet LoggingStats_Values = LoggingStatsMeasure.newMeasureSet();
	
	/**
	 * Flushes the record, byte and drop counters gathered during map before the task ends.
	 */
	@Override
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException,	InterruptedException 
	{
		fillLoggingCounters(context);
		Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

    /**
     * These lookup maps are static and filled only while null, so once loaded they stay with every
     * later Mapper in the same JVM and are not read again.
     */
    static Map<String, Integer> routerIdMap = null;
    static Map<String, Integer> popIdMap = null;
    static Map<Short, String> idToPopMap = null; 
    
	@Override
	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context)
	{
		// The counters are reset on each setup so totals from an earlier task in this JVM do not
		// carry into this one.
		numRecordsProcessed = 0;
		numBytesProcessed = 0;
		currentBinTime = 0;	
		for (int i= 0; i<LoggingType.values().length; i++)
		{
			dropRsnRecCnt[i]  = 0;
			dropRsnByteCnt[i] = 0;
		}
		Configuration conf = context.getConfiguration();
		mapTaskId = conf.get("mapred.task.id");
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		if (overrideLogLevel != null) { 
			Logger.setLogLevel(overrideLogLevel);
		}
		else
		{
			// This default only reaches the rule initializers below; the logger's own level is
			// left as it was.
			overrideLogLevel = new String("ERROR");	
		}
		Logger.log(LogLevel.NOTICE, "Starting new map task id: " + mapTaskId);		
		try{
			FileSystem fs = FileSystem.get(conf);
			/*Initialize the router name-id mapping*/
			if (routerIdMap == null)
			{
			    // The config value is a URI string naming a file on the job's FileSystem.
			    routerIdMap = FileParser.parseNameID(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.ROUTER_NAME_ID.getKey())))))));
			}

			/*Initialize the pop name-id mapping*/
			if (popIdMap == null)
			{
			    popIdMap = FileParser.parseNameID(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_NAME_ID.getKey())))))));
			}
            if(idToPopMap==null)
            {
            	// Reads the same pop name-id file a second time to build the reverse map, from
            	// Short id to name.
            	idToPopMap = FileParser.parseIDName(new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_NAME_ID.getKey())))))));
            }
            // Unlike the maps above, every rule file is reopened and reloaded on each setup.
            BufferedReader entityRulesfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.NEIGHBOUR_ENTITY_RULE.getKey()))))));
            // Needs routerIdMap and popIdMap, so it must stay after they are loaded.
            NeighbourEntityRulesAnnotation.init(entityRulesfile, routerIdMap, popIdMap, overrideLogLevel);

			/* Initialize prospect as rule */
			BufferedReader asProspectRulesfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.PROSPECT_AS_RULE.getKey()))))));
			ProspectEntityRulesAnnotation.initASProspect(asProspectRulesfile, overrideLogLevel);

			BufferedReader asBlacklistRulesfile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.BLACKLIST_AS_RULE.getKey()))))));
			ProspectEntityRulesAnnotation.initASBlacklist(asBlacklistRulesfile, overrideLogLevel);

			/* Initialize Pop Definition file */
			BufferedReader popDefFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_DEFINATION.getKey()))))));
			// Also depends on popIdMap being loaded first.
			GeographicalAnnotation.init(popDefFile, popIdMap, overrideLogLevel);

			/* Initialize Pop Distance File */
			BufferedReader popDistanceFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.POP_DISTANCE.getKey()))))));
			BitMileAnnotation.init(popDistanceFile, overrideLogLevel);
			
			BufferedReader switchRulesFile = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(conf.get(IbFileList.SWITCH_RULES.getKey()))))));
			FeatureFlagRules.initRules(switchRulesFile, overrideLogLevel);

			}
		 catch (IOException ioe) {
			// Either exception ends the try block, so files after the failing one are not loaded
			// and setup still returns normally.
			Logger.log(LogLevel.ERROR, "Error opening file:" + ioe.toString());
			ioe.printStackTrace();
		} catch (URISyntaxException urie) {
			Logger.log(LogLevel.ERROR, urie.getMessage());
			urie.printStackTrace();
		}
	}
	private long numBytes;
	private String mapTaskId = null;
	
	@Override
	public void map(Object mapkey, Object mapvalue, org.apache.hadoop.mapreduce.Mapper.Context context)
			throws IOException, InterruptedException {
		DimensionSet dimInput = (DimensionSet) mapkey;
		MeasureSet mesInput = (MeasureSet) mapvalue;
		// A fresh record with one slot per BRAnnotatedRecordFields value is built for every input
		// pair.
		AnnotatedRecord annotatedRecord = new AnnotatedRecord(BRAnnotatedRecordFields.values().length);
		
		// Set before the cube check, so records from any cube move currentBinTime, and the dummy
		// record takes its timestamp from it.
		currentBinTime = dimInput.getTimestamp();
		clearannotateRecord(annotatedRecord);
		
		// Only Master cube records are counted, annotated and emitted; all others produce no
		// output.
		if (dimInput.getCubeId() == CubeName.Master.getId()) {	
			numRecordsProcessed++;
			// TTS_B is added to the running byte total that cleanup reports.
			numBytes = MasterMeasure.TTS_B.getLong(mesInput);
			numBytesProcessed += numBytes;
			ByteBuffer buff = MasterMeasure.Buffer.getCISByteBuffer(mesInput);
			fillannotateRecordMaster(annotatedRecord, dimInput);
			Long ipv6traffic = MasterDimension.IsIpv6.getLong(dimInput);
			createCubesMaster(context, annotatedRecord, buff, ipv6traffic);
			// Exactly one dummy record is written per Master record, after that record's cube
			// output.
			fillDummyCube(context);
		}
	}
	/***GENERATING CUBE MAPPPER DUMMY RECORD***/
	private void fillDummyCube(org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException,	InterruptedException 
	{
		// New key and value sets are built on every call rather than reusing fields, so each write
		// gets its own objects.
		DimensionSet DummyCubeKeys = DummyCubeDimension.newDimensionSet();
		MeasureSet DummyCubeValues = DummyCubeMeasure.newMeasureSet();
		// Example: a Master record stamped 1200 yields a dummy key with timestamp 1200,
		// DummyDimension 1 and DummyMeasure 1.
		DummyCubeKeys.setTimestamp(currentBinTime);
		DummyCubeDimension.DummyDimension.setLong(DummyCubeKeys, 1L);
		DummyCubeMeasure.DummyMeasure.setLong(DummyCubeValues, 1L);
		context.write(DummyCubeKeys,DummyCubeValues);
	}

	
	/**
	 * Resets a record before it is filled, so values from an earlier use cannot leak into it.
	 */
	private void clearannotateRecord(AnnotatedRecord annotatedRecord) {
		// Clearing all values except for the last field
		BRAnnotatedRecordFields[] fields = BRAnnotatedRecordFields.values();
		// Stops at length-1, so the last field keeps whatever the AnnotatedRecord constructor gave
		// it; every other field starts at -9.
		for(int i = 0; i < fields.length-1; i++) {
			annotatedRecord.setLongField(fields[i], -9L);
		}
	}

	private void fillannotateRecordDstApp(AnnotatedRecord annotatedRecord, DimensionSet dim) {
		// Marks the record with direction 2; the SrcApp path uses 1 for the same field.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 2L);
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Dst2HopAs, DstAppDimension.Dst2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstFinalAs, DstAppDimension.DstFinalAS.getLong(dim));
		// DstAs takes the EgressAS dimension value.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.DstAs, DstAppDimension.EgressAS.getLong(dim));
		/* Neighbour Info */
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressPop, DstAppDimension.EgressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.EgressRtr, DstAppDimension.EgressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.OUT, DstAppDimension.OutgoingIF.getLong(dim));
		// Every field the annotators below might read is set before they run, so they see this
		// record's values and not a stale one.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.AppId, DstAppDimension.AppID.getLong(dim));
		/* Annotate Egress Entity */
		NeighbourEntityRulesAnnotation.annotateEgressEntity(annotatedRecord, currentBinTime);
		
		/*Annotate Prospect as and Peer as*/
		ProspectEntityRulesAnnotation.annotateProspects(annotatedRecord, currentBinTime);

	}

	private void fillannotateRecordSrcApp(AnnotatedRecord annotatedRecord, DimensionSet dim) {
		// Marks the record with direction 1; the DstApp path uses 2.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Direction, 1L);
		annotatedRecord.setLongField(BRAnnotatedRecordFields.Src2HopAs, SrcAppDimension.Src2HopAS.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcFinalAs, SrcAppDimension.SrcFinalAS.getLong(dim));
		// SrcAs takes the IngressAS dimension value.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.SrcAs, SrcAppDimension.IngressAS.getLong(dim));
		/* Neighbour Info */
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressPop, SrcAppDimension.IngressIP.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IngressRtr, SrcAppDimension.IngressRTR.getLong(dim));
		annotatedRecord.setLongField(BRAnnotatedRecordFields.IN, SrcAppDimension.IncomingIF.getLong(dim));

		// AppId is set before the annotators run, as in the DstApp path.
		annotatedRecord.setLongField(BRAnnotatedRecordFields.AppId, SrcAppDimension.AppID.getLong(dim));

		/* Annotate Ingress Entity */
		NeighbourEntityRulesAnnotation.annotateIngressEntity(annotatedRecord, currentBinTime);
		
		/*Annotate Prospect as and Peer as*/
		ProspectEntityRulesAnnotation.annotateSameSideProspects(annotatedRecord, currentBinTime);	
	}
	
	

}
