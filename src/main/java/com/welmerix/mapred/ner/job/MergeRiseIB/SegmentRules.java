/*
 * Turns subscriber device records into segment labels, and those labels into forecast ids and
 * network labels, using fixed rule chains and no state besides a shared logger. The getSegmentFor
 * methods parse tchnyCD, devTypeCD and one more numeric code. Each then walks an ordered if-else
 * chain in which the first matching clause wins and picks one of the label constants below. The
 * getDeviceSegmentFor methods compare such a label by exact, case-sensitive equals to choose a
 * forecast id. getForecastSegment maps a forecast id plus an ownerCOI value to a network label by
 * substring tests, and getNetworkSegment reads the network label straight from a segment label,
 * ignoring case.
 */
package com.welmerix.mapred.ner.job.MergeRiseIB;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

/**
 * All members are static. The text of each constant is the contract between the methods, because
 * the lookups compare labels with equals or search them for tokens, so changing a string's
 * spelling or case changes which rules match.
 */
public class SegmentRules {

	/**
	 * Returned when input cannot be classified: a null or non-numeric code, an unrecognised
	 * ownerCOI, an unmatched label in several of the lookups, and every affiliate request.
	 */
	final static String other="UNKNOWN";
	/**
	 * Returned by getDeviceSegmentForPostpaid and getDeviceSegmentForMvno for any label they do
	 * not map. getDeviceSegmentForPrepaid returns it only for a fixed group of aircard and module
	 * labels, and gives other for an unknown label.
	 */
	final static String notForecasted="not_forecasted";

	// Network Segments
	final static String onexrtt="1xRTT";
	/**
	 * The network labels are both return values and, lowercased, the search tokens in
	 * getNetworkSegment, so their spelling drives the match as well as the output.
	 */
	final static String evdo="EVDO";

	final static String iden="iDEN";
	final static String wimax="WiMAX";
	final static String lte="LTE";

	// Device Segments
	final static String onexrttHandsetPda="1xRTT Handset/PDA";
	/**
	 * The device labels below are returned by the getSegmentFor methods and mapped back by exact
	 * equals in the getDeviceSegmentFor methods; getNetworkSegment finds the technology token
	 * inside each one, e.g. LTE in dmLtePdaOther.
	 */
	final static String evdoHandset="EVDO Handset";
	final static String evdoPdaAndroid="EVDO-PDA-Android";
	final static String evdoPdaBlackberry="EVDO-PDA-Blackberry";
	final static String evdoPdaOthers="EVDO-PDA-Others";
	final static String dmWimaxPdaAndroid="DM-WiMAX-PDA-Android";
	final static String dmWimaxPdaBlackberry="DM-WiMAX-PDA-Blackberry";
	final static String dmWimaxPdaOthers="DM-WiMAX-PDA-Others";
	final static String idenHandset="iDEN Handset";
	final static String idenPdaAndroid="iDEN-PDA-Android";
	final static String idenPdaBlackberry="iDEN-PDA-Blackberry";
	final static String idenPdaOthers="iDEN-PDA-Others";
	final static String dmWimaxM2mAircard="DM-WiMAX-M2M-Aircard";
	final static String dmWimaxModule="DM-WiMAX-Module";
	final static String evdoAircard="EVDO-Aircard";
	final static String evdoModule="EVDO-Module";
	final static String wimaxOnlyAircard="WiMAX-Only-Aircard";
	final static String wimaxOnlyModule="WiMAX-Only-Module";
	final static String onexrttAircard="1xRTT-Aircard";
	final static String onexrttModule="1xRTT-Module";
	final static String dmWimaxAircard="DM-WiMAX-Aircard";
	final static String onexrttM2mAircard="1xRTT-M2M-Aircard";
	final static String onexrttNonM2mUnlimitedAircard="1xRTT-Non-M2M-Unlimited-Aircard";
	final static String onexrttNonM2mLimitedModule="1xRTT-Non-M2M-Limited-Module";
	final static String evdoM2mAircard="EVDO-M2M-Aircard";
	final static String evdoNonM2mUnlimitedAircard="EVDO-Non-M2M-Unlimited-Aircard";
	final static String evdoNonM2mLimitedAircard="EVDO-Non-M2M-limited-Aircard";
	final static String dmWimaxM2mModule="DM-WiMAX-M2M-Module";
	final static String onexrttM2mModule="1xRTT-M2M-Module";
	final static String onexrttNonM2mUnlimitedModule="1xRTT-Non-M2M-Unlimited-Module";
	final static String evdoM2mModule="EVDO-M2M-Module";
	final static String evdoNonM2mUnlimitedModule="EVDO-Non-M2M-Unlimited-Module";
	final static String evdoNonM2mLimitedModule="EVDO-Non-M2M-limited-Module";
	final static String idenM2mModuleAircard="iDEN-M2M-Module/Aircard";
	final static String idenNonM2mModule="iDEN-Non-M2M-Module";
	final static String onexrttM2mModuleSpecial="1xRTT-M2M-Module - Special";
	final static String onexrttHandsetPdaSpecial="1xRTT Handset/PDA - Special";
	final static String idenHandsetSpecial="iDEN Handset - Special";
	final static String cdmaAirave="CDMA Airave";
	final static String onexrttNonM2mModule="1xRTT-Non-M2M-Module";
	final static String evdoNonM2mModule="EVDO-Non-M2M-Module";
	final static String onexrttClearwireAircard="1xRTT-Clearwire-Aircard";
	final static String onexrttNonM2mAircard="1xRTT-Non-M2M-Aircard";
	final static String evdoClearwireAircard="EVDO-Clearwire-Aircard";
	final static String evdoNonM2mAircard="EVDO-Non-M2M-Aircard";
	final static String dmWimaxClearwireAircard="DM-WiMAX-Clearwire-Aircard";
	final static String dmWimaxNonM2mAircard="DM-WiMAX-Non-M2M-Aircard";
	final static String dmWimaxNonM2mModule="DM-WiMAX-Non-M2M-Module";
	final static String evdoPdaIphone="EVDO-PDA-iPhone";
	final static String dmLtePdaOther="DM-LTE-PDA-other";
	final static String dmLtePdaIphone="DM-LTE-PDA-iPhone";
	final static String dmLtePdaAndroid="DM-LTE-PDA-Android";
	final static String nonM2mLteCapableAircardModule="Non M2M LTE Capable Aircard/Module";

	/**
	 * Chosen by getSegmentForPostpaid only when ppDes contains machine to machine, ignoring case;
	 * both of these, together with nonM2mLteCapableAircardModule, map to LTE_PostPaid_SM_MBB.
	 */
	final static String lteM2MAircard="LTE-M2M-Aircard";
	final static String lteM2MModule="LTE-M2M-Module";
	
/**
 * The paired constants from here down are returned only by getSegmentForPrepaid, the first of each
 * pair by a mktMnr 56 clause and the second by a mktMnr 100 clause, and getDeviceSegmentForPrepaid
 * matches them back.
 */
final static String onexrttHandsetPdaVmu="1xRTT VMU Handset/PDA";
final static String onexrttHandsetPdaBoost="1xRTT Boost Handset/PDA";
	
final static String evdoHandsetVmu="EVDO VMU Handset";
final static String evdoHandsetBoost="EVDO Boost Handset";
	
final static String evdoPdaAndroidVmu="EVDO-VMU-PDA-Android";
final static String evdoPdaAndroidBoost="EVDO-Boost-PDA-Android";
					
final static String evdoPdaBlackberryVmu="EVDO-VMU-PDA-Blackberry";
final static String evdoPdaBlackberryBoost	="EVDO-Boost-PDA-Blackberry";
					
final static String evdoPdaIos5Vmu="EVDO-VMU-PDA-iPhone";
final static String evdoPdaIos5Boost="EVDO-Boost-PDA-iPhone";
					
final static String evdoPdaOthersVmu="EVDO-VMU-PDA-Others";
final static String evdoPdaOthersBoost="EVDO-Boost-PDA-Others";
					
final static String dmWimaxPdaAndroidVmu="DM-WiMAX-VMU-PDA-Android";
final static String dmWimaxPdaAndroidBoost="DM-WiMAX-Boost-PDA-Android";
					
final static String dmWimaxPdaBlackberryVmu="DM-WiMAX-VMU-PDA-Blackberry";
final static String dmWimaxPdaBlackberryBoost="DM-WiMAX-Boost-PDA-Blackberry";
					
final static String dmWimaxPdaOthersVmu="DM-WiMAX-VMU-PDA-Others";
final static String dmWimaxPdaOthersBoost="DM-WiMAX-Boost-PDA-Others";
					
final static String dmWimaxM2mAircardVmu="DM-VMU-WiMAX-Aircard";
final static String dmWimaxM2mAircardBoost="DM-Boost-WiMAX-Aircard";
					
final static String dmWimaxModuleVmu="DM-WiMAX-VMU-Module";
final static String dmWimaxModuleBoost="DM-WiMAX-Boost-Module";
					
final static String evdoAircardvmu="EVDO-VMU-Aircard";
final static String evdoAircardBoost="EVDO-Boost-Aircard";
					
final static String evdoModuleVmu="EVDO-VMU-Module";
final static String evdoModuleBoost="EVDO-Boost-Module";
					
final static String wimaxOnlyAircardVmu="WiMAX-Only-VMU-Aircard";
final static String wimaxOnlyAircardBoost="WiMAX-Only-Boost-Aircard";
					
final static String wimaxOnlyModuleVmu="WiMAX-Only-VMU-Module";
final static String wimaxOnlyModuleBoost="WiMAX-Only-Boost-Module";
					
final static String onexrttAircardVmu="1xRTT-VMU-Aircard";
final static String onexrttAircardBoost="1xRTT-Boost-Aircard";
					
final static String onexrttModuleVmu="1xRTT-VMU-Module";
final static String onexrttModuleBoost="1xRTT-Boost-Module";

/**
 * These four labels come only from mktMnr 100 clauses; there is no 56 clause for tchny 5, so such
 * records fall through to the prepaid default.
 */
final static String idenBoostHandset="iDEN Boost Handset";

final static String idenBoostPdaAndroid="iDEN-Boost-PDA-Android";
final static String idenBoostPdaBlackberry="iDEN-Boost-PDA-Blackberry";
final static String idenBoostPdaOthers="iDEN-Boost-PDA-Others";



	/**
	 * Shared by all methods, and written only when a getSegmentFor method meets a null or
	 * unparsable code just before returning other.
	 */
	private static Logger logger = new Logger(SegmentRules.class);


	/**
	 * ownerCOI is compared ignoring case, so PREPAID and prepaid take the same branch. It must not
	 * be null, because equalsIgnoreCase is called on it, and any value outside the four categories
	 * returns other.
	 */
	public static String getForecastSegment(String fcastId,String ownerCOI)
	{
		if(ownerCOI.equalsIgnoreCase("Prepaid"))
		{
			return getForecastSegmentForPrepaid(fcastId);
		}
		else if(ownerCOI.equalsIgnoreCase("Postpaid"))
		{
			return getForecastSegmentForPostpaid(fcastId);
		}
		else if(ownerCOI.equalsIgnoreCase("MVNO"))
		{
			return getForecastSegmentForMvno(fcastId);
		}
		else if(ownerCOI.equalsIgnoreCase("Affiliate"))
		{
			return getForecastSegmentForAffiliate(fcastId);
		}
		return other;
	}
	/**
	 * contains is case-sensitive and the tests run in order, so an id holding both tokens yields
	 * 1xRTT. Example: 1xRTT_MVNO_MBB gives 1xRTT, EVDO_MVNO_HS_PDA gives EVDO, and
	 * WiMAX_MVNO_DM_HS_PDA holds neither token and returns other.
	 */
	private static String getForecastSegmentForMvno(String fcastId)
	{
		if(fcastId.contains("1xRTT"))
			return onexrtt;
		else if(fcastId.contains("EVDO"))
			return evdo;

		return other;
	}

	/**
	 * Same ordered, case-sensitive scan, with a middle token that maps to iDEN. Because that token
	 * is tested before EVDO, an id holding both EVDO and it returns iDEN. An id with none of the
	 * three tokens, such as WiMAX_VMU_SM_MBB, returns other.
	 */
	private static String getForecastSegmentForPrepaid(String fcastId)
	{
		if(fcastId.contains("1xRTT"))
			return onexrtt;
		else if(fcastId.contains("Boost"))
			return iden;
		else if(fcastId.contains("EVDO"))
			return evdo;
		return other;
	}

	/**
	 * Example: EVDO_PostPaid_DM_LTE_PDA contains EVDO and gives EVDO, while LTE_PostPaid_SM_MBB
	 * and WiMAX_PostPaid_SM_MBB hold neither token and return other.
	 */
	private static String getForecastSegmentForPostpaid(String fcastId)
	{
		if(fcastId.contains("1xRTT"))
			return onexrtt;
		else if(fcastId.contains("EVDO"))
			return evdo;
		return other;
	}

	/**
	 * The id is ignored; every affiliate forecast id maps to other.
	 */
	private static String getForecastSegmentForAffiliate(String fcastId)
	{	
		return other;
	}

	/**
	 * Derives the network directly from a device label; a null label throws NullPointerException
	 * at toLowerCase.
	 */
	public static String getNetworkSegment(String segment)
	{
		// Both the input and each token are lowercased, so DM-WiMAX-PDA-Others and
		// dm-wimax-pda-others give the same result.
		String segLowerCase = segment.toLowerCase();
		// The first token found wins, in the order LTE, WiMAX, EVDO, 1xRTT, iDEN. Example:
		// DM-LTE-PDA-Android lowercases to dm-lte-pda-android, contains lte and returns LTE;
		// iDEN-M2M-Module/Aircard misses the first four tokens and returns iDEN.
		if (segLowerCase.contains(lte.toLowerCase())) {
			return lte;
		} else if (segLowerCase.contains(wimax.toLowerCase())) {
			return wimax;
		} else if (segLowerCase.contains(evdo.toLowerCase())) {
			return evdo;
		} else if (segLowerCase.contains(onexrtt.toLowerCase())) {
			return onexrtt;
		} else if (segLowerCase.contains(iden.toLowerCase())) {
			return iden;
		} else {
			// Labels with no technology token, such as cdmaAirave or the UNKNOWN label itself, end
			// here.
			return other;
		}
	}

	/**
	 * The label is ignored and other is always returned.
	 */
	public static String getDeviceSegmentForAffiliate(String segment)
	{
		return other;
	}

	/**
	 * Matching is exact and case-sensitive, so a label differing only in case gets notForecasted,
	 * and a null label throws. Several labels share an id: the four DM WiMAX aircard and module
	 * labels all give EVDO_DM_AC_WiMAX, and the plain and special 1xRTT handset labels both give
	 * 1xRTT_PostPaid_HS_PDA.
	 */
	public static String getDeviceSegmentForPostpaid(String segment)
	{
		if(segment.equals(onexrttHandsetPda) || segment.equals(onexrttHandsetPdaSpecial))
			return "1xRTT_PostPaid_HS_PDA";
		else if(segment.equals(onexrttM2mAircard) || segment.equals(onexrttNonM2mUnlimitedAircard))	
			return "1xRTT_PostPaid_MBB_AC";
		else if(segment.equals(onexrttM2mModule) || segment.equals(onexrttM2mModuleSpecial) || segment.equals(onexrttNonM2mLimitedModule) || segment.equals(onexrttNonM2mLimitedModule) || segment.equals(onexrttNonM2mUnlimitedModule))
			return "1xRTT_PostPaid_MBB_MOD";
		else if(segment.equals(cdmaAirave))
			return "EVDO_Handset";
		else if(segment.equals(evdoHandset))
			return "EVDO_PostPaid_HS";
		else if(segment.equals(dmWimaxAircard) || segment.equals(dmWimaxM2mAircard))
			return "EVDO_DM_AC_WiMAX";
		else if(segment.equals(dmWimaxM2mModule))
			return "EVDO_DM_AC_WiMAX";
		else if(segment.equals(dmWimaxModule))
			return "EVDO_DM_AC_WiMAX";
		else if(segment.equals(dmWimaxPdaAndroid) || segment.equals(dmWimaxPdaBlackberry) || segment.equals(dmWimaxPdaOthers))
			return "EVDO_DM_PDA_WiMAX";
		else if(segment.equals(evdoM2mAircard) || segment.equals(evdoNonM2mLimitedAircard) || segment.equals(evdoNonM2mUnlimitedAircard))
			return "EVDO_PostPaid_MBB_AC";
		else if(segment.equals(evdoM2mModule) || segment.equals(evdoNonM2mLimitedModule) || segment.equals(evdoNonM2mUnlimitedModule))
			return "EVDO_PostPaid_MBB_MOD";
		else if(segment.equals(evdoPdaAndroid) || segment.equals(evdoPdaIphone) || segment.equals(evdoPdaBlackberry) || segment.equals(evdoPdaOthers))
			return "EVDO_PostPaid_PDA";
		else if(segment.equals(dmLtePdaAndroid) || segment.equals(dmLtePdaIphone) || segment.equals(dmLtePdaOther))
			return "EVDO_PostPaid_DM_LTE_PDA";
		else if(segment.equals(wimaxOnlyAircard) || segment.equals(wimaxOnlyModule))
			return "WiMAX_PostPaid_SM_MBB";
		else if(segment.equals(lteM2MAircard) || segment.equals(lteM2MModule) || segment.equals(nonM2mLteCapableAircardModule))
			return "LTE_PostPaid_SM_MBB";
		else return notForecasted;
	}

	/**
	 * Every label getSegmentForPrepaid can return has an entry here, and its default,
	 * onexrttHandsetPda, maps to 1xRTT_Prepaid_Other. The three iDEN PDA labels and the iDEN
	 * handset label land in the same ids as the matching mktMnr 100 EVDO labels. Unlike the
	 * postpaid and MVNO lookups, an unmatched label returns other. The explicitly listed aircard
	 * and module labels return notForecasted.
	 */
	public static String getDeviceSegmentForPrepaid(String segment)
	{
		if(segment.equals(onexrttHandsetPdaVmu))
			return "1xRTT_Prepaid_VMU";
		else if(segment.equals(onexrttHandsetPdaBoost))	
			return "1xRTT_Prepaid_Boost";
		else if(segment.equals(evdoHandsetVmu))	
			return "EVDO_PrePaid_VMU_HS";
		else if(segment.equals(evdoHandsetBoost))	
			return "EVDO_PrePaid_Boost_HS";
		else if(segment.equals(evdoPdaAndroidVmu) || segment.equals(evdoPdaBlackberryVmu) || segment.equals(evdoPdaIos5Vmu)|| segment.equals(evdoPdaOthersVmu))	
			return "EVDO_PrePaid_VMU_PDA";

		else if(segment.equals(evdoPdaAndroidBoost) || segment.equals(evdoPdaBlackberryBoost) || segment.equals(evdoPdaIos5Boost)|| segment.equals(evdoPdaOthersBoost) || 
				segment.equals(idenBoostPdaAndroid) || segment.equals(idenBoostPdaBlackberry)	|| segment.equals(idenBoostPdaOthers))	
			return "EVDO_PrePaid_Boost_PDA";
		else if(segment.equals(dmWimaxPdaAndroidVmu) || segment.equals(dmWimaxPdaBlackberryVmu)|| segment.equals(dmWimaxPdaOthersVmu))		
			return "EVDO_PrePaid_VMU_DM_WiMAX_PDA";
		else if(segment.equals(dmWimaxPdaAndroidBoost) || segment.equals(dmWimaxPdaBlackberryBoost)	|| segment.equals(dmWimaxPdaOthersBoost))	
			return "EVDO_PrePaid_Boost_DM_WiMAX_PDA";
		else if(segment.equals(dmWimaxM2mAircardBoost) || segment.equals(dmWimaxModuleBoost))	
			return "EVDO_PrePaid_Boost_DM_WiMAX_PDA";
		else if(segment.equals(idenBoostHandset))
			return "EVDO_PrePaid_Boost_HS";
		else if(segment.equals(dmWimaxM2mAircardVmu) || segment.equals(dmWimaxModuleVmu))
			return "EVDO_PrePaid_VMU_DM_WiMAX_MBB";
		else if(segment.equals(evdoAircardvmu) || segment.equals(evdoModuleVmu))
			return "EVDO_PrePaid_VMU_MBB";
		else if(segment.equals(evdoAircardBoost) || segment.equals(evdoModuleBoost) || segment.equals(wimaxOnlyAircardBoost) || segment.equals(wimaxOnlyModuleBoost))
			return notForecasted;
		else if(segment.equals(wimaxOnlyAircardVmu) || segment.equals(wimaxOnlyModuleVmu))	
			return "WiMAX_VMU_SM_MBB";
		else if(segment.equals(onexrttAircardVmu) || segment.equals(onexrttModuleVmu))
			return "1xRTT_Prepaid_VMU";
		else if(segment.equals(onexrttAircardBoost) || segment.equals(onexrttModuleBoost))
			return "1xRTT_Prepaid_Boost";
		else if(segment.equals(onexrttHandsetPda))
			return "1xRTT_Prepaid_Other";
		
		else return other;
	}

	/**
	 * Every label getSegmentForMvno returns has an entry here except idenHandset, which falls
	 * through to notForecasted. The literals returned there, such as EVDO-PDA-Others, still match
	 * evdoPdaOthers because equals compares content. The three DM WiMAX PDA labels map to
	 * WiMAX_MVNO_DM_HS_PDA, while the DM LTE PDA labels map to LTE_MVNO_DM_HS_PDA.
	 */
	public static String getDeviceSegmentForMvno(String segment)
	{
		if(segment.equals(onexrttHandsetPda) ) 
			return "1xRTT_MVNO_Handset";
		else if(segment.equals(onexrttClearwireAircard) || segment.equals(onexrttM2mAircard) || segment.equals(onexrttM2mModule) || segment.equals(onexrttNonM2mAircard)|| segment.equals(onexrttNonM2mModule))
			return "1xRTT_MVNO_MBB";
		else if(segment.equals(dmWimaxClearwireAircard))
			return "WiMAX_MVNO_DM_MBB_Clear";
		else if( segment.equals(dmWimaxM2mAircard))
			return "WiMAX_MVNO_DM_MBB_Non_Clear";
		else if(segment.equals(dmWimaxNonM2mAircard) || segment.equals(dmWimaxNonM2mModule))
			return "WiMAX_MVNO_DM_HS_MBB_Non_M2M";
		else if(segment.equals(dmWimaxPdaAndroid) || segment.equals(dmWimaxPdaBlackberry) || segment.equals(dmWimaxPdaOthers))
			return "WiMAX_MVNO_DM_HS_PDA";
		else if(segment.equals(evdoClearwireAircard) || segment.equals(evdoM2mAircard) || segment.equals(evdoM2mModule) || segment.equals(evdoNonM2mAircard)|| segment.equals(evdoNonM2mModule))
			return "EVDO_MVNO_MBB";
		else if(segment.equals(evdoPdaAndroid) || segment.equals(evdoPdaBlackberry) || segment.equals(evdoPdaIphone)|| segment.equals(evdoPdaOthers)|| segment.equals(evdoHandset) )
			return "EVDO_MVNO_HS_PDA";
		else if(segment.equals(dmLtePdaAndroid) || segment.equals(dmLtePdaIphone)|| segment.equals(dmLtePdaOther))
			return "LTE_MVNO_DM_HS_PDA";
		else return notForecasted;			
	}

	/**
	 * Classifies an MVNO record. rslrBanNbr separates the M2M module and aircard labels from the
	 * non-M2M ones, and at each aircard step osOwnerCdInt 4057 is tested ahead of that flag.
	 */
	public static String getSegmentForMvno(String tchnyCD,String devTypeCD ,String os,String osOwnerCD,boolean rslrBanNbr)
	{
		// The zero defaults are never read after a failure, because the catch returns before the
		// rule chain runs.
		int tchnyCdInt = 0, devTypeCdInt = 0, osOwnerCdInt = 0;

		// Only tchnyCD and devTypeCD are checked here; a null in either is logged and turned into
		// other rather than an exception.
		if(tchnyCD==null ||  devTypeCD == null )
		{
			logger.log(LogLevel.ERROR, "Either TCHNY_CD or DEV_TYPE_CD is null.");
			return other;
		}
		try
		{
			// trim lets padded codes such as " 7 " parse as 7; an empty or blank code still throws
			// NumberFormatException and lands in the catch.
			tchnyCdInt =  Integer.parseInt(tchnyCD.trim());
			devTypeCdInt = Integer.parseInt(devTypeCD.trim());
			// osOwnerCD is parsed even for records that never reach an aircard clause, so it must
			// be non-null and numeric for every record; a non-numeric value returns other, as the
			// two codes do.
			osOwnerCdInt = Integer.parseInt(osOwnerCD.trim());
		}
		catch(NumberFormatException nfe)
		{
			// A failure in any of the three parses ends here, and the record is classified as
			// other.
			logger.log(LogLevel.ERROR, "Either TCHNY_CD or DEV_TYPE_CD does not have proper integer value.");
			return other;

		}
		// Clauses run top to bottom and the first match wins, so reordering changes results. For
		// device type 7 with tchny 3, 4, 6, 7 or 10, os is lowercased before the catch-all PDA
		// clause, so os must be non-null once such a clause is reached. Example: type 4, tchny 7,
		// osOwnerCdInt 4057, flag true returns the 4057 aircard label, not dmWimaxM2mAircard. Type
		// 8, tchny 1, flag false matches no clause and returns other.
		if(((devTypeCdInt == 2) ||(devTypeCdInt == 7)) && ((tchnyCdInt == 1) || (tchnyCdInt == 2)))
			return onexrttHandsetPda;
		else if(((devTypeCdInt == 2) ||(devTypeCdInt == 8)) && ((tchnyCdInt == 3) || (tchnyCdInt == 4) || (tchnyCdInt == 6)))
			return evdoHandset;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6 )&& os.toLowerCase().contains("android"))
			return "EVDO-PDA-Android";
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && os.toLowerCase().contains("blackberry"))
			return "EVDO-PDA-Blackberry";
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && os.toLowerCase().contains("ios5")) 
			return "EVDO-PDA-iPhone";
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6)) 
			return "EVDO-PDA-Others";
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && os.toLowerCase().contains("android")) 
			return "DM-WiMAX-PDA-Android";
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && os.toLowerCase().contains("blackberry")) 
			return "DM-WiMAX-PDA-Blackberry";
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7)) 
			return "DM-WiMAX-PDA-Others";
		else if ((devTypeCdInt == 3 || (devTypeCdInt == 8)) && (tchnyCdInt == 1 || tchnyCdInt == 2) && rslrBanNbr)
			return onexrttM2mModule;
		else if (devTypeCdInt == 3 && (tchnyCdInt == 1 || tchnyCdInt == 2))
			return onexrttNonM2mModule;
		else if ((devTypeCdInt == 3 || (devTypeCdInt == 8)) && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && rslrBanNbr)
			return evdoM2mModule;
		else if (devTypeCdInt == 3 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6)) 
			return evdoNonM2mModule;
		else if (devTypeCdInt == 4 && (tchnyCdInt == 1 || tchnyCdInt == 2) && osOwnerCdInt == 4057)
			return onexrttClearwireAircard;
		else if (devTypeCdInt == 4 && (tchnyCdInt == 1 || tchnyCdInt == 2) && rslrBanNbr)
			return onexrttM2mAircard;
		else if (devTypeCdInt == 4 && (tchnyCdInt == 1 || tchnyCdInt == 2))
			return onexrttNonM2mAircard;
		else if (devTypeCdInt ==4 && (tchnyCdInt==3 || tchnyCdInt ==4||tchnyCdInt==6)&& osOwnerCdInt == 4057) 
			return evdoClearwireAircard;
		else if(devTypeCdInt==4 && (tchnyCdInt==3||tchnyCdInt ==4 || tchnyCdInt ==6) && rslrBanNbr)
			return evdoM2mAircard;
		else if(devTypeCdInt==4 && (tchnyCdInt==3 || tchnyCdInt ==4|| tchnyCdInt ==6))
			return evdoNonM2mAircard;
		else if(devTypeCdInt==4 && (tchnyCdInt==7) && osOwnerCdInt == 4057)
			return dmWimaxClearwireAircard;
		else if(devTypeCdInt==4 && (tchnyCdInt==7) && rslrBanNbr)
			return dmWimaxM2mAircard;
		else if(devTypeCdInt==4 && (tchnyCdInt==7))
			return dmWimaxNonM2mAircard;
		else if(devTypeCdInt==3 && (tchnyCdInt==7))
			return dmWimaxNonM2mModule;
		else if(devTypeCdInt==2 && (tchnyCdInt==5))
			return idenHandset;
		else if(devTypeCdInt==7 && (tchnyCdInt==10) && os.toLowerCase().contains("android")) 
			return dmLtePdaAndroid;
		else if(devTypeCdInt==7 && (tchnyCdInt==10) && os.toLowerCase().contains("ios5")) 
			return dmLtePdaIphone;
		else if(devTypeCdInt==7 && (tchnyCdInt==10)) 
			return dmLtePdaOther;
		else return other;
	}

	/**
	 * Classifies a postpaid record through a first-match chain. The LTE clauses (tchny 10 and 11)
	 * come first, then handsets and PDAs of each technology, then devType 4 aircards, devType 3
	 * modules, the iDEN module clauses and finally the nwIndcr clauses. os, ppDes, stgPlanDes and
	 * nwIndcr are read only when a clause reaches them, so a null there throws only for records
	 * that get that far. A record that no earlier clause takes returns onexrttHandsetPdaSpecial
	 * when nwIndcr equals C exactly, and other otherwise.
	 */
	public static String getSegmentForPostpaid(String tchnyCD, String devTypeCD, String os, String ppDes, String ppCD, String stgPlanDes, String nwIndcr)
	{
		// Leading-zero literals below, such as 07 and 05, are octal in Java, but each is under 8
		// and so equals its decimal value. After lowercasing, the stgPlanDes tests accept either
		// unlimited or unltd; any other text gets the Limited-named label.
		int tchnyCdInt = 0, devTypeCdInt = 0, ppCdInt = 0;
		
		// As in the MVNO rules, only tchnyCD and devTypeCD are null-checked before parsing.
		if(tchnyCD==null ||  devTypeCD == null )
		{
			logger.log(LogLevel.ERROR, "Either TCHNY_CD or DEV_TYPE_CD is null.");
			return other;
		}
		try
		{
			tchnyCdInt =  Integer.parseInt(tchnyCD.trim());
			devTypeCdInt = Integer.parseInt(devTypeCD.trim());
			// ppCD is parsed along with the two codes, so a non-numeric ppCD returns other too.
			// Its value matters only in the DM WiMAX clauses, after the machine to machine test.
			// Example: devType 4, tchny 7, ppDes "Machine To Machine", ppCD 6500 returns
			// dmWimaxM2mAircard. With other ppDes and ppCD 6500 the result is dmWimaxAircard. With
			// neither, the record goes on to the EVDO aircard clauses, which include tchny 7, and
			// stgPlanDes picks the unlimited or limited label.
			ppCdInt = Integer.parseInt(ppCD.trim());
		}
		catch(NumberFormatException nfe)
		{
			// A failure in any of the three parses, including a blank ppCD, ends here with other.
			logger.log(LogLevel.ERROR, "Either TCHNY_CD or DEV_TYPE_CD does not have proper integer value.");
			return other;
		}
		
		//LTE-DM PDA Android
		if (devTypeCdInt == 07 && (tchnyCdInt == 10) && (os.toLowerCase().contains(("android"))))
				return dmLtePdaAndroid;
		//LTE-DM PDA iPhone
		else if (devTypeCdInt == 07 && (tchnyCdInt == 10) && (os.toLowerCase().contains(("ios6"))))
			return dmLtePdaIphone;
		//LTE-DM PDA Other
		else if (devTypeCdInt == 07 && (tchnyCdInt == 10))
			return dmLtePdaOther;
		//LTE Module
		else if((devTypeCdInt == 3) && (tchnyCdInt==10 || tchnyCdInt==11) && (ppDes.toLowerCase().contains("machine to machine")))
			return lteM2MModule;
		// LTE Aircard
		else if((devTypeCdInt == 4) && (tchnyCdInt==10 || tchnyCdInt==11) && (ppDes.toLowerCase().contains("machine to machine")))
			return lteM2MAircard;
		//Non M2M LTE Capable Aircard/Module
		else if ((devTypeCdInt == 4 || devTypeCdInt == 3) && (tchnyCdInt==10 || tchnyCdInt==11)) 
			return nonM2mLteCapableAircardModule;
		//1xRTT Handset/PDA
		else if ((devTypeCdInt == 2 || devTypeCdInt == 7) && (tchnyCdInt==1 || tchnyCdInt==2)) 
			return onexrttHandsetPda;
		//EVDO Handset
		else if (devTypeCdInt == 02 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6)) 
			return evdoHandset;
		//EVDO PDA Android
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && (os.toLowerCase().contains(("android"))))
			return "EVDO-PDA-Android";
		//EVDO PDA iOS5
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && (os.toLowerCase().contains(("ios5")))) 
			return evdoPdaIphone;
		//EVDO PDA Blackberry
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && (os.toLowerCase().contains(("blackberry")))) 
			return evdoPdaBlackberry;
		//EVDO PDA Other
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6)) 
			return evdoPdaOthers;
		// DM WiMAX PDA Android
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && (os.toLowerCase().contains(("android"))))
			return dmWimaxPdaAndroid;
		//DM WiMAXPDA Blackberry
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && (os.toLowerCase().contains(("blackberry")))) 
			return dmWimaxPdaBlackberry;
		//DM WiMAX PDA Other
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7)) 
			return dmWimaxPdaOthers;
		//iDEN Handset
		else if ((devTypeCdInt == 2 || devTypeCdInt == 6) && (tchnyCdInt == 5)) 
			return idenHandset;
		//iDEN PDA Android
		else if (devTypeCdInt == 7 && (tchnyCdInt == 5) && os.toLowerCase().contains(("android"))) 
			return idenPdaAndroid;
		//iDEN PDA Blackberry
		else if (devTypeCdInt == 7 && (tchnyCdInt == 5) && os.toLowerCase().contains(("blackberry"))) 
			return idenPdaBlackberry;
		//iDEN PDA Others
		else if (devTypeCdInt == 7 && (tchnyCdInt == 5)) 
			return idenPdaOthers;
		//DM WiMAX M2M Aircard
		else if (devTypeCdInt == 4 && (tchnyCdInt == 7) && (ppDes.toLowerCase().contains(("machine to machine")))) 
			return dmWimaxM2mAircard;
		//DM WiMAX Aircard
		else if (devTypeCdInt == 4 && (tchnyCdInt == 7) && ppCdInt==6500) 
			return dmWimaxAircard;
		//1xRTT-M2M
		else if ((devTypeCdInt == 4) && (tchnyCdInt == 1 || tchnyCdInt == 2) &&(ppDes.toLowerCase().contains(("machine to machine")))) 
			return onexrttM2mAircard;
		//1xRTT Non-M2M Unlimited
		else if (devTypeCdInt == 4 && (tchnyCdInt == 1 || tchnyCdInt == 2) && (stgPlanDes.toLowerCase().contains("unlimited") || stgPlanDes.toLowerCase().contains("unltd"))) 
			return onexrttNonM2mUnlimitedAircard;
		//1xRTT Non-M2M Limited
		else if (devTypeCdInt == 4 && (tchnyCdInt == 1 || tchnyCdInt == 2)) 
			return onexrttNonM2mLimitedModule;
		//EVDO M2M Aircard
		else if ((devTypeCdInt == 4) && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && (ppDes.toLowerCase().contains(("machine to machine")))) 
			return evdoM2mAircard;
		//EVDO Non M2M Unlimited
		else if ((devTypeCdInt == 4) && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6 || tchnyCdInt==7) && (stgPlanDes.toLowerCase().contains("unlimited") || stgPlanDes.toLowerCase().contains("unltd"))) 
			return evdoNonM2mUnlimitedAircard;
		//EVDO Non M2M Limited
		else if ((devTypeCdInt == 4) && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6 || tchnyCdInt==7)) 
			return evdoNonM2mLimitedAircard;
		//WiMAX only Aircard
		else if (devTypeCdInt == 4 && (tchnyCdInt==8 || tchnyCdInt==9)) 
			return wimaxOnlyAircard;
		//DM WiMAX M2M Module
		else if ((devTypeCdInt == 3) && (tchnyCdInt == 7) && (ppDes.toLowerCase().contains(("machine to machine")))) 
			return dmWimaxM2mModule;
		//DM WiMAX Module
		else if (devTypeCdInt == 3 && (tchnyCdInt == 7) && ppCdInt==6500) 
			return dmWimaxModule;
		//1xRTT-M2M
		else if ((devTypeCdInt == 3) && (tchnyCdInt == 1 || tchnyCdInt == 2) &&(ppDes.toLowerCase().contains(("machine to machine")))) 
			return onexrttM2mModule;
		//1xRTT Non-M2M Unlimited
		else if ((devTypeCdInt == 3) && (tchnyCdInt == 1 || tchnyCdInt == 2) && (stgPlanDes.toLowerCase().contains("unlimited") || stgPlanDes.toLowerCase().contains("unltd"))) 
			return onexrttNonM2mUnlimitedModule;
		//1xRTT Non-M2M Limited
		else if ((devTypeCdInt == 3) && (tchnyCdInt == 1 || tchnyCdInt == 2)) 
			return onexrttNonM2mLimitedModule;
		//EVDO M2M Module
		else if (devTypeCdInt == 3 && (tchnyCdInt == 3 || tchnyCdInt ==4|| tchnyCdInt ==6|| tchnyCdInt==7) && (ppDes.toLowerCase().contains(("machine to machine")))) 
			return evdoM2mModule;
		//EVDO Non M2M Unlimited
		else if ((devTypeCdInt == 3) && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6 || tchnyCdInt==7) && (stgPlanDes.toLowerCase().contains("unlimited") || stgPlanDes.toLowerCase().contains("unltd"))) 
			return evdoNonM2mUnlimitedModule;
		//EVDO Non M2M Limited
		else if ((devTypeCdInt == 3) && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6 || tchnyCdInt==7)) 
			return evdoNonM2mLimitedModule;
		//WiMAX only Module
		else if (devTypeCdInt == 3 && (tchnyCdInt==8 || tchnyCdInt==9)) 
			return wimaxOnlyModule;
		//iDEN M2M Module/Aircard
		else if (((devTypeCdInt == 03 || devTypeCdInt == 04 || devTypeCdInt == 05 || devTypeCdInt == 8) && (tchnyCdInt == 05 || tchnyCdInt == 06)) && (ppDes.toLowerCase().contains("machine to machine")) && nwIndcr.equals("I")) 
			return idenM2mModuleAircard;
		//iDEN Non-M2M Module
		else if ((devTypeCdInt == 03 || devTypeCdInt == 04 || devTypeCdInt == 05) && (tchnyCdInt == 05)) 
			return idenNonM2mModule;
		//1xRTT M2M Module Special
		else if (devTypeCdInt == 8 && (tchnyCdInt == 06) && (ppDes.toLowerCase().contains("machine to machine")) && nwIndcr.equals("C")) 
			return onexrttM2mModuleSpecial;
		//1xRTT Handset/PDA Special
		else if (devTypeCdInt == 8 && (tchnyCdInt == 06) && nwIndcr.equals("C")) 
			return onexrttHandsetPdaSpecial;
		//iDEN Handset Special
		else if (devTypeCdInt == 8 && (tchnyCdInt == 05 || tchnyCdInt == 06) && nwIndcr.equals("I")) 
			return idenHandsetSpecial;
		//CDMA Airave
		else if (devTypeCdInt == 01 && (nwIndcr.equals("C"))) 
			return cdmaAirave;
		//1xRTT Handset/PDA Special
		else if ((nwIndcr.equals("C"))) 
			return onexrttHandsetPdaSpecial;
		else return other;
	}

	/**
	 * Classifies a prepaid record. Each device shape has a mktMnr 56 clause followed by a mktMnr
	 * 100 clause, and the two return the paired constants. os must be non-null once a devType 7
	 * clause for tchny 3 to 7 is reached, since it is lowercased there.
	 */
	public static String getSegmentForPrepaid(String tchnyCD,String devTypeCD, String os, String mktMnr)
	{
		int tchnyCdInt = 0, devTypeCdInt = 0, mktMnrInt = 0;
		// A null tchnyCD or devTypeCD returns other, not the catch-all label used at the end of
		// the chain.
		if(tchnyCD==null ||  devTypeCD == null )
		{
			logger.log(LogLevel.ERROR, "Either TCHNY_CD or DEV_TYPE_CD is null.");
			return other;
		}
		try
		{
			tchnyCdInt =  Integer.parseInt(tchnyCD.trim());
			devTypeCdInt = Integer.parseInt(devTypeCD.trim());
			// mktMnr is parsed with the other two codes, so it must be non-null and numeric for
			// every record. Its value, 56 or 100, selects between the clauses of each pair, and
			// any other value reaches the default.
			mktMnrInt = Integer.parseInt(mktMnr.trim());
		}
		catch(NumberFormatException nfe)
		{
			// Any failed parse returns other, so only parsed records can reach the catch-all
			// default.
			logger.log(LogLevel.ERROR, "Either TCHNY_CD or DEV_TYPE_CD does not have proper integer value.");
			return other;
		}


		// tchny 6 appears in both the 1xRTT handset clauses and the EVDO handset clauses. Because
		// 1xRTT is tested first, devType 2, tchny 6, mktMnr 56 returns onexrttHandsetPdaVmu.
		// devType 2, tchny 5, mktMnr 56 meets no clause, since iDEN has only 100 clauses, so it
		// falls to onexrttHandsetPda, which getDeviceSegmentForPrepaid maps to
		// 1xRTT_Prepaid_Other.
		if(((devTypeCdInt == 2) ||(devTypeCdInt == 7) ||(devTypeCdInt == 8)) && ((tchnyCdInt == 1) || (tchnyCdInt == 2) || (tchnyCdInt == 6)) && (mktMnrInt == 56))
			return onexrttHandsetPdaVmu;
		else if(((devTypeCdInt == 2) ||(devTypeCdInt == 7) ||(devTypeCdInt == 8)) && ((tchnyCdInt == 1) || (tchnyCdInt == 2) || (tchnyCdInt == 6)) && (mktMnrInt == 100))
			return onexrttHandsetPdaBoost;                     
		else if(devTypeCdInt==2 && (tchnyCdInt==3 || tchnyCdInt ==4 || tchnyCdInt ==6) && (mktMnrInt == 56))
			return evdoHandsetVmu;             
		else if(devTypeCdInt==2 && (tchnyCdInt==3 || tchnyCdInt ==4 || tchnyCdInt ==6) && (mktMnrInt == 100))
			return evdoHandsetBoost;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && os.toLowerCase().contains("android") && (mktMnrInt == 56))
			return evdoPdaAndroidVmu;
		else if (devTypeCdInt == 7 && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6) && os.toLowerCase().contains("android") && (mktMnrInt == 100))
			return evdoPdaAndroidBoost;
		else if (devTypeCdInt == 7 && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6) && os.toLowerCase().contains("blackberry") && (mktMnrInt == 56))
			return evdoPdaBlackberryVmu;
		else if (devTypeCdInt==7 && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6) && os.toLowerCase().contains("blackberry") && (mktMnrInt == 100))
			return evdoPdaBlackberryBoost;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && os.toLowerCase().contains("ios5") && (mktMnrInt == 56))
			return evdoPdaIos5Vmu;                     
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 | tchnyCdInt == 4 || tchnyCdInt == 6) && os.toLowerCase().contains("ios5") && (mktMnrInt == 100))
			return evdoPdaIos5Boost;                     
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && (mktMnrInt == 56)) 
			return evdoPdaOthersVmu;                     
		else if (devTypeCdInt == 7 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6) && (mktMnrInt == 100)) 
			return evdoPdaOthersBoost;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && os.toLowerCase().contains("android") && (mktMnrInt == 56)) 
			return dmWimaxPdaAndroidVmu;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && os.toLowerCase().contains("android") && (mktMnrInt == 100)) 
			return dmWimaxPdaAndroidBoost;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && os.toLowerCase().contains("blackberry") && (mktMnrInt == 56)) 
			return dmWimaxPdaBlackberryVmu;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && os.toLowerCase().contains("blackberry") && (mktMnrInt == 100)) 
			return dmWimaxPdaBlackberryBoost;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && (mktMnrInt == 56)) 
			return dmWimaxPdaOthersVmu;                     
		else if (devTypeCdInt == 7 && (tchnyCdInt == 7) && (mktMnrInt == 100)) 
			return dmWimaxPdaOthersBoost;
		else if (((devTypeCdInt == 2) ||(devTypeCdInt == 6)) && (tchnyCdInt == 5) && (mktMnrInt == 100))
			return idenBoostHandset;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 5) && os.toLowerCase().contains("android") && (mktMnrInt == 100)) 
			return idenBoostPdaAndroid;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 5) && os.toLowerCase().contains("blackberry") && (mktMnrInt == 100))
			return idenBoostPdaBlackberry;
		else if (devTypeCdInt == 7 && (tchnyCdInt == 5) && (mktMnrInt == 100)) 
			return idenBoostPdaOthers;
		else if (devTypeCdInt == 4 && (tchnyCdInt == 7) && (mktMnrInt == 56)) 
			return dmWimaxM2mAircardVmu;
		else if (devTypeCdInt == 4 && (tchnyCdInt == 7) && (mktMnrInt == 100)) 
			return dmWimaxM2mAircardBoost;
		else if (devTypeCdInt==3 && (tchnyCdInt==7) && (mktMnrInt == 56)) 
			return dmWimaxModuleVmu;
		else if (devTypeCdInt==3 && (tchnyCdInt==7) && (mktMnrInt == 100)) 
			return dmWimaxModuleBoost;
		else if (devTypeCdInt == 4 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6 || tchnyCdInt == 7) && (mktMnrInt == 56)) 
			return evdoAircardvmu;                     
		else if ((devTypeCdInt == 4) && (tchnyCdInt==3 || tchnyCdInt==4 || tchnyCdInt ==6 || tchnyCdInt==7) && (mktMnrInt == 100)) 
			return evdoAircardBoost;                     
		else if (devTypeCdInt == 3 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6 || tchnyCdInt == 7) && (mktMnrInt == 56)) 
			return evdoModuleVmu;                     
		else if (devTypeCdInt == 3 && (tchnyCdInt == 3 || tchnyCdInt == 4 || tchnyCdInt == 6 || tchnyCdInt == 7) && (mktMnrInt == 100)) 
			return evdoModuleBoost;
		else if (devTypeCdInt == 4 && (tchnyCdInt==8 || tchnyCdInt==9) && (mktMnrInt == 56)) 
			return wimaxOnlyAircardVmu;                     
		else if (devTypeCdInt == 4 && (tchnyCdInt==8 || tchnyCdInt==9) && (mktMnrInt == 100)) 
			return wimaxOnlyAircardBoost;                     
		else if (devTypeCdInt == 3 && (tchnyCdInt==8 || tchnyCdInt==9) && (mktMnrInt == 56)) 
			return wimaxOnlyModuleVmu;                     
		else if (devTypeCdInt == 3 && (tchnyCdInt==8 || tchnyCdInt==9) && (mktMnrInt == 100)) 
			return wimaxOnlyModuleBoost;
		else if ((devTypeCdInt == 4) && (tchnyCdInt == 1 || tchnyCdInt == 2) && mktMnrInt == 56) 
			return onexrttAircardVmu;                     
		else if ((devTypeCdInt == 4) && (tchnyCdInt == 1 || tchnyCdInt == 2) && (mktMnrInt == 100)) 
			return onexrttAircardBoost;                     
		else if (devTypeCdInt == 3 && (tchnyCdInt == 1 || tchnyCdInt == 2) && mktMnrInt == 56) 
			return onexrttModuleVmu;                     
		else if (devTypeCdInt == 3 && (tchnyCdInt == 1 || tchnyCdInt == 2) && (mktMnrInt == 100)) 
			return onexrttModuleBoost;
		else return onexrttHandsetPda;
	}


}
