/*
 * Turns each traffic record into integer ids for URL category, service provider, device model and
 * mobile app name, type and category. init must run before annotate. It builds a
 * TrafficCategorization from the IB store and key and IV streams, loads the name-to-id maps into
 * static fields that every instance in the JVM shares, and looks up the fall-back ids. When
 * override_ibs is on it also loads four override tables. annotate feeds the record's URL, user
 * agent, host, IMEI and tonnage to the categorizer, maps each returned name to an id or a
 * fall-back id, and may then let the override tables replace some of those ids, counting each
 * outcome under a Stats key.
 */
package com.welmerix.mapred.atlas.annotation.url;

import com.welmerix.categorization.InputRecord;
import com.welmerix.categorization.OutputRecord;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.main.TrafficCategorization;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationResult;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;
import com.welmerix.utilities.naivetrie.NaiveTrie;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import netreflex.messages.reserved_names.Category_ReservedNames;
import netreflex.messages.reserved_names.MobileAppCategory_ReservedNames;
import netreflex.messages.reserved_names.MobileAppType_ReservedNames;
import netreflex.messages.reserved_names.MobileApp_ReservedNames;
import netreflex.messages.reserved_names.Model_ReservedNames;
import netreflex.messages.reserved_names.SP_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class UrlDeviceAnnotation extends AnnotationBase 
{
	/**
	 * The field has the same name as its type, so in the Logger.log calls below Java resolves
	 * Logger to this static field rather than to the class.
	 */
	static Logger Logger =  new Logger(UrlDeviceAnnotation.class);

	/* Result returned when the device model annotation fails */
	public static int MODEL_ANNOTATION_FAILURE = (1 << 1);
	
	/**
	 * Reassigned from the override_ibs setting on every init call and shared by all instances, so
	 * the last init decides. While it is false, annotate returns before the override step and init
	 * does not open or load the four override tables.
	 */
	private static boolean OVERRIDE_TRAFFIC_CAT = false;

	/* Traffic Categorization Library Instance */
	TrafficCategorization trafficCat = null;

	/* Integer Values of Fall back category */
	public static Integer SP_NOT_FOUND;
	/**
	 * Each fall-back id is the id that init finds for that kind's reserved name in the matching
	 * name-to-id map. It is reassigned on every init and is null if the map lacks the reserved
	 * name, because Map.get returns null for an absent key.
	 */
	public static Integer URL_CATEGORY_NOT_FOUND;
	public static Integer MODEL_NOT_FOUND;
	public static Integer MOBILE_APP_NOT_FOUND;
	public static Integer MOBILE_APP_CAT_NOT_FOUND;
	public static Integer MOBILE_APP_TYPE_NOT_FOUND;

	/* String to Integer Mapping (i.e. name to id Map) */
	public static Map<String, Integer> spIdMap = null;
	/**
	 * Parsed only when still null, so the first init in the JVM fills each map and later instances
	 * reuse it.
	 */
	public static Map<String, Integer> categoryIdMap = null;
	public static Map<String, Integer> modelIdMap = null;
	public static Map<String, Integer> mobileappnameIdMap = null;
	public static Map<String, Integer> mobileappcatIdMap = null;
	public static Map<String, Integer> mobileapptypeIdMap = null;
	/**
	 * These three maps and the trie are built only when override_ibs is on; annotate reads them
	 * only in that case.
	 */
	public static Map<String, ManufModel> uaManufModelMap = null;
	/**
	 * Maps a service provider name to a URL category name; annotate turns that name into an id
	 * through categoryIdMap.
	 */
	public static Map<String, String> spUrlCatMap = null;
	public static Map<String, MobileApp> uaMobileAppMap = null;

	/**
	 * Built from the TAC lines of the tac_manuf_model_map input. lookup returns a set of
	 * ManufModel rows, and getManufModelByTac accepts only a set of exactly one.
	 */
	public static NaiveTrie<ManufModel> tacManufModelTrie = null;

	/**
	 * Each name is passed with this class to IBHandler to open one input. The *_ID_MAP names feed
	 * NameIdParser, IB_STORE and the three key and IV names feed TrafficCategorization.init, and
	 * the last four are opened only when override is on.
	 */
	private static final String IB_STORE = "ib_store";
	private static final String SP_ID_MAP = "sp_id_map";
	private static final String URL_CAT_ID_MAP = "url_cat_id_map";
	private static final String MODEL_ID_MAP = "model_id_map";
	private static final String MOBILEAPP_NAME_ID_MAP = "mobileapp_name_id_map";
	private static final String MOBILEAPP_CAT_ID_MAP = "mobileapp_cat_id_map";
	private static final String MOBILEAPP_TYPE_ID_MAP = "mobileapp_type_id_map";
	private static final String SYMMETRIC_KEY_FILE = "symmetric_key_file";
	private static final String KEY_FILE = "key_file";
	private static final String IV_FILE = "iv_file";
	private static final String SP_URL_CAT_MAP = "sp_url_cat_map";
	private static final String UA_MANUF_MODEL_MAP = "ua_manuf_model_map";
	private static final String TAC_MANUF_MODEL_MAP = "tac_manuf_model_map";
	private static final String UA_MOBILE_APP_MAP = "ua_mobile_app_map";

	/**
	 * One row of the UA mobile-app override table; it holds names, not ids, and
	 * setMobileAppInOutput converts them to ids.
	 */
	static class MobileApp {
		public String name;
		public String type;
		public String category;
		MobileApp(String name, String type, String category) {
			this.name = name;
			this.type = type;
			this.category = category;
		}
	}

	/**
	 * One row of the UA or TAC model override table; setManufModelInOutput maps only the model
	 * name to an id.
	 */
	static class ManufModel {
		public String manufacturer;
		public String model;
		ManufModel(String manuf, String model) {
			this.manufacturer = manuf;
			this.model = model;
		}
	}

	/**
	 * Counter keys for incrementCounter. For each attribute, *_ANN counts the categorizer
	 * returning a usable value and *_IN_IB counts that value also having an id, so
	 * FAILURE_*_NOT_IN_IB covers the values that fall between the two.
	 */
	static class Stats {

		public static String SUCCESS_URLCAT_ANN    = "Success: Url Category Annotation";
		public static String SUCCESS_URLCAT_IN_IB  = "Success: Url Category is in IB";
		public static String SUCCESS_SP_ANN        = "Success: Service Provider Annotation";
		public static String SUCCESS_SP_IN_IB      = "Success: Service Provider is in IB";
		public static String SUCCESS_MODEL_ANN     = "Success: Device Model Annotation";
		public static String SUCCESS_MODEL_IN_IB   = "Success: Device Model is in IB";
		public static String SUCCESS_APPTYPE_ANN   = "Success: Mobile Application Type Annotation";
		public static String SUCCESS_APPTYPE_IN_IB = "Success: Mobile Application Type is in IB";
		public static String SUCCESS_APP_ANN       = "Success: Mobile Application Name Annotation";
		public static String SUCCESS_APP_IN_IB     = "Success: Mobile Application Name is in IB";
		public static String SUCCESS_APPCAT_ANN    = "Success: Mobile Application Category Annotation";
		public static String SUCCESS_APPCAT_IN_IB  = "Success: Mobile Application Category is in IB";

		/**
		 * Counted only in the override step, once an override table supplies a value for the
		 * record.
		 */
		public static String SUCCESS_APP_OVERRIDE_BY_UA       = "Success: Override Mobile Application by UA";
		public static String SUCCESS_MODEL_OVERRIDE_BY_UA     = "Success: Override Device Model by UA";
		public static String SUCCESS_MODEL_OVERRIDE_BY_TAC    = "Success: Override Device Model by TAC";
		public static String SUCCESS_OVERRIDE_URLCAT          = "Success: Override Url Category by Service Provider";

		public static String FAILURE_URLCAT_NOT_IN_IB = "Failure: Url Category is not in IB";
		public static String FAILURE_URLCAT_ANN       = "Failure: Url Category Annotation";
		public static String FAILURE_SP_NOT_IN_IB     = "Failure: Service Provider is not in IB";
		public static String FAILURE_SP_ANN           = "Failure: Service Provider Annotation";
		public static String FAILURE_MODEL_NOT_IN_IB  = "Failure: Device Model is not in IB";
		public static String FAILURE_MODEL_ANN        = "Failure: Device Model Annotation";
		public static String FAILURE_APPTYPE_NOT_IN_IB = "Failure: Mobile Application Type is not in IB";
		public static String FAILURE_APPTYPE_ANN      = "Failure: Mobile Application Type Annotation";
		public static String FAILURE_APP_NOT_IN_IB    = "Failure: Mobile Application Name is not in IB";
		public static String FAILURE_APP_ANN          = "Failure: Mobile Application Name Annotation";
		public static String FAILURE_APPCAT_NOT_IN_IB = "Failure: Mobile Application Category is not in IB";
		public static String FAILURE_APPCAT_ANN       = "Failure: Mobile Application Category Annotation";

		/**
		 * Counted when an override table names a model or category that its id map does not
		 * contain; the record then keeps its earlier id.
		 */
		public static String INCONSISTENT_IB_MODEL = "Error: Model IB is not in sync with Manuf-Model IBs";
		public static String INCONSISTENT_IB_URLCAT = "Error: Category IB is not in sync with SP-Category IB";
	}

	/**
	 * Returns SUCCESS's ordinal unless the categorizer gives no usable device model; in that case
	 * it returns MODEL_ANNOTATION_FAILURE, which is 1 shifted left by 1, or 2. A TAC or UA model
	 * override found later resets the result to SUCCESS. Each attribute follows one pattern: null
	 * or the literal UNKNOWN counts as an annotation failure, and a value missing from its id map
	 * counts as not in IB. Both cases write the fall-back id, except for the device model, where
	 * nothing is written.
	 */
	@Override
	public int annotate(IAnnotationRecord irec) {
		// Get record structure and read input data/ attributes to be annotated
		IUrlDeviceAnnotationRecord rec = (IUrlDeviceAnnotationRecord) irec;

		// Only the device-model branch and the model override change this value.
		int result = AnnotationResult.SUCCESS.ordinal();

		// Read Input
		String url       = rec.getUrl();
		String useragent  = rec.getUserAgent();
		String httpHost  = rec.getHost();
		// The IMEI also serves as the key for the TAC override lookup further down.
		String imei      = rec.getImei(); // tac
		long tonnage     = rec.getTonnage();


		// A new input and output pair is built for each record, so no categorizer result carries
		// over between calls.
		InputRecord inputRecord = new InputRecord();
		OutputRecord outputRecord = new OutputRecord();
		inputRecord.setUrl(url);
		inputRecord.setUA(useragent);
		inputRecord.setHostName(httpHost);
		inputRecord.setIMEINumber(imei);
		inputRecord.setTonnage(tonnage);
		// trafficCat is created in init; calling annotate before init throws NullPointerException
		// here.
		trafficCat.process(inputRecord, outputRecord);
		String urlCategory = outputRecord.getUrlCategory();
		String serviceProvider = outputRecord.getUrlBusinessEntity();
		String mobileDeviceModel = outputRecord.getMobileDeviceModel();
		String mobileAppType = outputRecord.getMobileApplicationType();
		String mobileAppName = outputRecord.getMobileAppName();
		String mobileAppCategory = outputRecord.getMobileAppCategory();

		// Annotate Payload
		if((urlCategory != null) && (!urlCategory.equals("UNKNOWN"))) {
			// Counted before the id lookup, so a category that has no id is counted both here and
			// as not in IB.
			incrementCounter(Stats.SUCCESS_URLCAT_ANN);
			// Get annotation Integer value from Category Id Map
			Integer catId = categoryIdMap.get(urlCategory);
			if(catId != null) {
				// Increment success counter & Annotate URL Category
				incrementCounter(Stats.SUCCESS_URLCAT_IN_IB);
				rec.setUrlCategory(catId);
			} else {
				// Set rec fall back category
				incrementCounter(Stats.FAILURE_URLCAT_NOT_IN_IB);				
				rec.setUrlCategory(URL_CATEGORY_NOT_FOUND);
				Logger.log(LogLevel.DEBUG,"String Id mapping for Url category ", urlCategory, " not found.");
			}
		} else {
			// Set rec fall back category
			incrementCounter(Stats.FAILURE_URLCAT_ANN);
			rec.setUrlCategory(URL_CATEGORY_NOT_FOUND);
			// statsMap is inherited from AnnotationBase; the log reads the failure counter for
			// this key after it has been incremented.
			Logger.log(LogLevel.DEBUG,"URL Category Annotation failed for ", rec," value of fail-urlcann counter = ", Integer.toString(statsMap.get(Stats.FAILURE_URLCAT_ANN)));
		}

		// Same pattern as the category above, with SP_NOT_FOUND as the fall-back.
		if((serviceProvider != null) && (!serviceProvider.equals("UNKNOWN"))) {
			incrementCounter(Stats.SUCCESS_SP_ANN);
			Integer spId = spIdMap.get(serviceProvider);
			if(spId != null) {
				// Increment success counter & Annotate ServiceProvider
				incrementCounter(Stats.SUCCESS_SP_IN_IB);
				rec.setSP(spId);
			} else {
				// Set rec fall back SP
				incrementCounter(Stats.FAILURE_SP_NOT_IN_IB);
				rec.setSP(SP_NOT_FOUND);
				Logger.log(LogLevel.DEBUG,"String Id mapping for ServiceProvider ", serviceProvider, " not found.");	
			}
		} else {
			// Set rec fall back SP
			incrementCounter(Stats.FAILURE_SP_ANN);
			rec.setSP(SP_NOT_FOUND);
			Logger.log(LogLevel.DEBUG,"Service Provider Annotation failed for ",rec);
		}
		
		if((mobileDeviceModel != null) && (!mobileDeviceModel.equals("UNKNOWN"))) {			
			incrementCounter(Stats.SUCCESS_MODEL_ANN);
			// The model name from the categorizer is looked up in the same map that
			// setManufModelInOutput uses for override models.
			Integer model = modelIdMap.get(mobileDeviceModel);
			if(model != null) {
				incrementCounter(Stats.SUCCESS_MODEL_IN_IB);
				rec.setDeviceModel(model);
			} else {
				// Set rec fall back model
				incrementCounter(Stats.FAILURE_MODEL_NOT_IN_IB);
				rec.setDeviceModel(MODEL_NOT_FOUND);
				Logger.log(LogLevel.DEBUG,"String Id mapping for model ", mobileDeviceModel, " not found.");	
			}
		}else {
			// Unlike the other five attributes, no fall-back model id is written here; the failure
			// is reported only through the counter and the return value.
			Logger.log(LogLevel.DEBUG,"Mobile Device Annotation failed for ",rec);
			incrementCounter(Stats.FAILURE_MODEL_ANN);
			result =  MODEL_ANNOTATION_FAILURE;
		}

		// Same pattern for app type, then app name and app category below, each with its own id
		// map and fall-back.
		if((mobileAppType != null) && (!mobileAppType.equals("UNKNOWN"))) {
			incrementCounter(Stats.SUCCESS_APPTYPE_ANN);
			Integer mobileapptype = mobileapptypeIdMap.get(mobileAppType);
			if(mobileapptype != null) {
				incrementCounter(Stats.SUCCESS_APPTYPE_IN_IB);
				rec.setMobileAppType(mobileapptype);
			} else {
				// Set rec fall back AppType
				incrementCounter(Stats.FAILURE_APPTYPE_NOT_IN_IB);
				rec.setMobileAppType(MOBILE_APP_TYPE_NOT_FOUND);
				Logger.log(LogLevel.DEBUG,"String Id mapping for mobile app type", mobileAppType, " not found.");	
			}
		} else {
			// Set rec fall back AppType
			incrementCounter(Stats.FAILURE_APPTYPE_ANN);
			rec.setMobileAppType(MOBILE_APP_TYPE_NOT_FOUND);
			Logger.log(LogLevel.DEBUG,"Mobile App Type Annotation failed for ",rec);	
		}
		
		if((mobileAppName != null) && (!mobileAppName.equals("UNKNOWN"))) {
			incrementCounter(Stats.SUCCESS_APP_ANN);
			Integer mobileappname = mobileappnameIdMap.get(mobileAppName);
			if(mobileappname != null) {
				incrementCounter(Stats.SUCCESS_APP_IN_IB);
				rec.setMobileAppName(mobileappname);
			} else {
				// Set rec fall back AppName
				incrementCounter(Stats.FAILURE_APP_NOT_IN_IB);
				rec.setMobileAppName(MOBILE_APP_NOT_FOUND);
				Logger.log(LogLevel.DEBUG,"String Id mapping for mobile app ", mobileAppName, " not found.");	
			}
		} else {
			// Set rec fall back AppName
			incrementCounter(Stats.FAILURE_APP_ANN);
			rec.setMobileAppName(MOBILE_APP_NOT_FOUND);
			Logger.log(LogLevel.DEBUG,"Mobile App Name Annotation failed for ",rec);	
		}

		if((mobileAppCategory != null) && (!mobileAppCategory.equals("UNKNOWN"))) {
			incrementCounter(Stats.SUCCESS_APPCAT_ANN);
			Integer mobileappcategory = mobileappcatIdMap.get(mobileAppCategory);
			if(mobileappcategory != null) {
				incrementCounter(Stats.SUCCESS_APPCAT_IN_IB);
				rec.setMobileAppCategory(mobileappcategory);
			} else {
				// Set rec fall back AppCat
				incrementCounter(Stats.FAILURE_APPCAT_NOT_IN_IB);
				rec.setMobileAppCategory(MOBILE_APP_CAT_NOT_FOUND);
				Logger.log(LogLevel.DEBUG,"String Id mapping for mobile app category", mobileAppCategory, " not found.");	
			}
		} else {
			// Set rec fall back AppCat
			incrementCounter(Stats.FAILURE_APPCAT_ANN);
			rec.setMobileAppCategory(MOBILE_APP_CAT_NOT_FOUND);
			Logger.log(LogLevel.DEBUG,"Mobile App Category Annotation failed for ",rec);	
		}
		// All steps below run only when override_ibs was true at init, and they may replace ids
		// written above.
		if(!OVERRIDE_TRAFFIC_CAT) {
			return result;	
		}

		// The lookup uses the provider string exactly as the categorizer returned it, even when
		// that is null or UNKNOWN; HashMap.get accepts a null key and returns null when no entry
		// exists.
		urlCategory = spUrlCatMap.get(serviceProvider);
		if(urlCategory != null) {
			Integer catId = categoryIdMap.get(urlCategory);
			if(catId != null) {
				incrementCounter(Stats.SUCCESS_OVERRIDE_URLCAT);
				rec.setUrlCategory(catId);
			} else {
				// The category written earlier stays in place; only the counter and the error log
				// record the mismatch.
				incrementCounter(Stats.INCONSISTENT_IB_URLCAT);
			    Logger.log(LogLevel.ERROR,"There is inconsistency in the data ibs provided. category is available in sp-url-cat but not in category-list");
			}
		}

		// TAC is tried first and the UA table only when TAC yields no single match. For example,
		// an IMEI whose lookup returns two rows gives null here, so the UA table decides.
		ManufModel manufModel = getManufModelByTac(imei);
		if(manufModel != null) {
			incrementCounter(Stats.SUCCESS_MODEL_OVERRIDE_BY_TAC);
			setManufModelInOutput(rec, manufModel);
			// Set to SUCCESS once an override row is found, whether or not setManufModelInOutput
			// finds an id for its model, which can clear an earlier MODEL_ANNOTATION_FAILURE.
			result = AnnotationResult.SUCCESS.ordinal();
		} else {
			manufModel = uaManufModelMap.get(useragent);
			if(manufModel != null) {
				incrementCounter(Stats.SUCCESS_MODEL_OVERRIDE_BY_UA);
				setManufModelInOutput(rec, manufModel);
				result = AnnotationResult.SUCCESS.ordinal();
			}
		}

		// Exact user-agent match; when a row is found, all three app fields are rewritten
		// together.
		MobileApp mobileApp = uaMobileAppMap.get(useragent);
		if(mobileApp != null) {
			incrementCounter(Stats.SUCCESS_APP_OVERRIDE_BY_UA);
			setMobileAppInOutput(rec, mobileApp);
		}

		return result;
	}
	
	/**
	 * Returns the one ManufModel the trie yields for this IMEI. It returns null when the IMEI is
	 * null, when lookup returns null or an empty set, or when more than one row matches.
	 */
	private ManufModel getManufModelByTac(String imei) {
		if(imei == null) {
			return null;
		}
		
		HashSet<ManufModel> returnVal =  tacManufModelTrie.lookup(imei);
		if (returnVal != null && !returnVal.isEmpty() && returnVal.size() == 1)
		{
			return returnVal.iterator().next();
		}

		return null;
	}

	/**
	 * Writes only the model id. When the model name has no id, the record keeps the model set
	 * earlier and the inconsistency is counted and logged.
	 */
	private void setManufModelInOutput(IUrlDeviceAnnotationRecord rec, ManufModel manufModel) {
		
		Integer modelId = modelIdMap.get(manufModel.model);
		if(modelId != null) {
			rec.setDeviceModel(modelId);
		} else {
			incrementCounter(Stats.INCONSISTENT_IB_MODEL);
			Logger.log(LogLevel.ERROR,"There is inconsistency in the data ibs provided. model is available in *-manuf-model but not in model-list");
		}
	}

	/**
	 * All three ids are written with no null check. A name missing from its map gives a null id,
	 * which is passed to the record's setter and replaces the value set earlier.
	 */
	private void setMobileAppInOutput(IUrlDeviceAnnotationRecord rec, MobileApp mobileApp) {
		Integer mobileAppNameId = mobileappnameIdMap.get(mobileApp.name);
		Integer mobileAppTypeId = mobileapptypeIdMap.get(mobileApp.type);
		Integer mobileAppCategoryId = mobileappcatIdMap.get(mobileApp.category);
		rec.setMobileAppName(mobileAppNameId);
		rec.setMobileAppType(mobileAppTypeId);
		rec.setMobileAppCategory(mobileAppCategoryId);
	}

	/**
	 * Returns null until init has run on this instance.
	 */
	public TrafficCategorization getTrafficCategorizationInstance() {
		return trafficCat;
	}

	//  Read Input bundle and IBStore
	@Override
	public void init(TaskInputOutputContext context) throws IOException 
	{
		// The runtime class is passed to IBHandler with each input name, and its name prefixes the
		// configuration keys, as in <class name>.enableOfflineUrl.
		Class clazz = getClass();
		BufferedReader sp_file = IBHandler.getBufferedReader(context, clazz, SP_ID_MAP);
		BufferedReader url_cat_file = IBHandler.getBufferedReader(context, clazz, URL_CAT_ID_MAP);
		BufferedReader model_file = IBHandler.getBufferedReader(context, clazz, MODEL_ID_MAP);
		BufferedReader mobileapp_name_file = IBHandler.getBufferedReader(context, clazz, MOBILEAPP_NAME_ID_MAP);
		BufferedReader mobileapp_cat_file = IBHandler.getBufferedReader(context, clazz, MOBILEAPP_CAT_ID_MAP);
		BufferedReader mobileapp_type_file = IBHandler.getBufferedReader(context, clazz, MOBILEAPP_TYPE_ID_MAP);
		
		BufferedReader ib_store_file = IBHandler.getBufferedReader(context, clazz, IB_STORE);
		BufferedInputStream symmetricKeyFile = IBHandler.getBufferedInputStream(context, clazz, SYMMETRIC_KEY_FILE);
		BufferedInputStream keyFile = IBHandler.getBufferedInputStream(context, clazz, KEY_FILE);
		BufferedInputStream ivFile = IBHandler.getBufferedInputStream(context, clazz, IV_FILE);
		Configuration conf = context.getConfiguration();
		// Both flags default to true and supportValueHeavyHitters defaults to 0.0001 when the job
		// configuration does not set them.
		Boolean enableOfflineUrl = conf.getBoolean(getClass().getName()  + ".enableOfflineUrl", true);
		Boolean enableOfflineUa = conf.getBoolean(getClass().getName()  + ".enableOfflineUa", true);
		float supportValueHeavyHitters = conf.getFloat(getClass().getName()  + ".supportValueHeavyHitters", 0.0001f);
		
			
		trafficCat = new TrafficCategorization();
		
		
		try {
			// The four branches differ only in the sixth and seventh arguments, which equal
			// enableOfflineUrl and enableOfflineUa; the eighth argument is false in every branch.
			if(enableOfflineUrl && enableOfflineUa) {
				trafficCat.init(ib_store_file, symmetricKeyFile, keyFile, ivFile, supportValueHeavyHitters , true, true, false);	
			} else if(enableOfflineUrl) {
				trafficCat.init(ib_store_file, symmetricKeyFile, keyFile, ivFile, supportValueHeavyHitters , true, false, false);
			} else if(enableOfflineUa) {
				trafficCat.init(ib_store_file, symmetricKeyFile, keyFile, ivFile, supportValueHeavyHitters , false, true, false);
			} else {
				trafficCat.init(ib_store_file, symmetricKeyFile, keyFile, ivFile, supportValueHeavyHitters , false, false, false);
			}
		} catch (Exception e) {
			// Any exception from the categorizer's init is rethrown unchecked with the original as
			// its cause, so it leaves init without being declared.
			throw new RuntimeException(e);
		}
	
	NameIdParser nameIdParser = new NameIdParser();
	
		// Parsed only on the first init in the JVM. Later instances still open these readers but
		// leave them unread.
		if(spIdMap == null) {
			spIdMap = nameIdParser.parse(sp_file);
		}

		if(modelIdMap == null) {
			modelIdMap = nameIdParser.parse(model_file);
		}

		if(categoryIdMap == null) {
			categoryIdMap = nameIdParser.parse(url_cat_file);
		}


		if(mobileappcatIdMap == null) {
			mobileappcatIdMap = nameIdParser.parse(mobileapp_cat_file);
		}
		
		if(mobileappnameIdMap == null) {
			mobileappnameIdMap = nameIdParser.parse(mobileapp_name_file);
		}
		
		if(mobileapptypeIdMap == null) {
			mobileapptypeIdMap = nameIdParser.parse(mobileapp_type_file);
		}

		// Get fall back integer ids

		SP_NOT_FOUND = spIdMap.get(reserved_namesConstants.SP_RESERVED_NAMES.get(SP_ReservedNames.SP_NOT_FOUND));
		URL_CATEGORY_NOT_FOUND = categoryIdMap.get(reserved_namesConstants.CATEGORY_RESERVED_NAMES.get(Category_ReservedNames.URL_CATEGORY_NOT_FOUND));
		MODEL_NOT_FOUND = modelIdMap.get(reserved_namesConstants.MODEL_RESERVED_NAMES.get(Model_ReservedNames.MODEL_NOT_FOUND));
		MOBILE_APP_NOT_FOUND =  mobileappnameIdMap.get(reserved_namesConstants.MOBILE_APP_RESERVED_NAMES.get(MobileApp_ReservedNames.MOBILE_APP_NOT_FOUND));
		MOBILE_APP_TYPE_NOT_FOUND =  mobileapptypeIdMap.get(reserved_namesConstants.MOBILE_APP_TYPE_RESERVED_NAMES.get(MobileAppType_ReservedNames.MOBILE_APP_TYPE_NOT_FOUND));
		MOBILE_APP_CAT_NOT_FOUND = mobileappcatIdMap.get(reserved_namesConstants.MOBILE_APP_CATEGORY_RESERVED_NAMES.get(MobileAppCategory_ReservedNames.MOBILE_APP_CATEGORY_NOT_FOUND));

		// Logged on each init, so a null printed here shows that a reserved name is missing from
		// its id map.
		Logger.log(LogLevel.NOTICE, "NOT found attribs will be mapped to",
				           ": SP: ", SP_NOT_FOUND, ", CATEGORY: ", URL_CATEGORY_NOT_FOUND, ", MODEL: ", MODEL_NOT_FOUND,
				           ", MOBILE_APP: ", MOBILE_APP_NOT_FOUND, ", MOBILE_APP_CAT: ", MOBILE_APP_CAT_NOT_FOUND, ", MOBILE_APP_TYPE: ", MOBILE_APP_TYPE_NOT_FOUND);


		
		
		// Defaults to true when the job configuration does not set it.
		OVERRIDE_TRAFFIC_CAT = conf.getBoolean(clazz.getName() + ".override_ibs", true);
		
		// annotate reads the same static flag, so tables skipped here are also never read there.
		if(!OVERRIDE_TRAFFIC_CAT) {
			return;
		}
		
		BufferedReader sp_url_cat_map_file = IBHandler.getBufferedReader(context, clazz, SP_URL_CAT_MAP);
		BufferedReader ua_manuf_model_map_file = IBHandler.getBufferedReader(context, clazz, UA_MANUF_MODEL_MAP);
		BufferedReader tac_manuf_model_map_file = IBHandler.getBufferedReader(context, clazz, TAC_MANUF_MODEL_MAP);
		BufferedReader ua_mobile_app_map_file = IBHandler.getBufferedReader(context, clazz, UA_MOBILE_APP_MAP);
				

		// Each map is created before it is read. If a read throws, the map is left partly filled
		// and non-null, and later init calls do not reload it.
		if(spUrlCatMap == null) {
			spUrlCatMap = new HashMap<String, String>();
			readSPUrlCatMap(sp_url_cat_map_file);
		}

		if(uaManufModelMap == null) {
			uaManufModelMap = new HashMap<String, ManufModel>();
			readUaManufModelMap(ua_manuf_model_map_file);
		}

		if(uaMobileAppMap == null) {
			uaMobileAppMap = new HashMap<String, MobileApp>();
			readUaMobileAppMap(ua_mobile_app_map_file);
		}

		if(tacManufModelTrie == null) {
			tacManufModelTrie = new NaiveTrie<ManufModel>();
			readTacManufModelTrie(tac_manuf_model_map_file);
		}
	}

	/**
	 * Reads three-line records: provider, URL category, separator. For example, the lines A, News
	 * and a blank line map A to News. A duplicate provider keeps its last category. A record cut
	 * short at end of file gets null for its missing lines, because readLine returns null there.
	 */
	private void readSPUrlCatMap(BufferedReader sp_url_cat_map_file) throws IOException {
		String line = null;
		String sp = null;
		String urlCat = null;
		String empty = null;

		while ((line = sp_url_cat_map_file.readLine()) != null) {
			sp = line;
			urlCat = sp_url_cat_map_file.readLine();
			// The third line is discarded whatever it contains, so the records must keep this
			// fixed line count.
			empty = sp_url_cat_map_file.readLine(); //Reading empty lines

			spUrlCatMap.put(sp, urlCat);
		}
	}

	/**
	 * Reads four-line records: user agent, manufacturer, model, separator. A repeated user agent
	 * keeps the last row.
	 */
	private void readUaManufModelMap(BufferedReader ua_manuf_model_map_file) throws IOException {
		String line = null;
		String ua = null;
		String manuf = null;
		String model = null;
		String empty = null;

		while ((line = ua_manuf_model_map_file.readLine()) != null) {
			ua = line;
			manuf = ua_manuf_model_map_file.readLine();
			model = ua_manuf_model_map_file.readLine();
			empty = ua_manuf_model_map_file.readLine(); //Reading empty lines
			uaManufModelMap.put(ua, new ManufModel(manuf, model));
		}
	}

	/**
	 * Reads five-line records: user agent, app name, app type, app category, separator. A repeated
	 * user agent keeps the last row.
	 */
	private void readUaMobileAppMap(BufferedReader ua_mobile_app_map_file) throws IOException {
		String line = null;
		String ua = null;
		String ma_name = null;
		String ma_type = null;
		String ma_cat = null;
		String empty = null;

		while ((line = ua_mobile_app_map_file.readLine()) != null) {
			ua = line;
			ma_name = ua_mobile_app_map_file.readLine();
			ma_type = ua_mobile_app_map_file.readLine();
			ma_cat = ua_mobile_app_map_file.readLine();
			empty = ua_mobile_app_map_file.readLine(); //Reading empty lines

			uaMobileAppMap.put(ua, new MobileApp(ma_name, ma_type, ma_cat));
		}
	}

	/**
	 * Reads four-line records: TAC, manufacturer, model, separator. Each row is inserted into the
	 * trie under its TAC line.
	 */
	private void readTacManufModelTrie(BufferedReader tac_manuf_model_map_file) throws IOException {
		String line = null;
		String tac = null;
		String manuf = null;
		String model = null;
		String empty = null;
		while ((line = tac_manuf_model_map_file.readLine()) != null) {
			tac = line;
			manuf = tac_manuf_model_map_file.readLine();
			model = tac_manuf_model_map_file.readLine();
			empty = tac_manuf_model_map_file.readLine(); //Reading empty lines
			
		    tacManufModelTrie.insert(tac,new ManufModel(manuf, model));
		}
	}
}
