package com.welmerix.mapred.roamreduce.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class to hold all the configurations provided in config.xml
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name="config")
public class Config{

    // Field access is in force, so JAXB binds this field directly by its name, and a nested
    // risemap element fills it. Renaming the field renames the expected XML element.
    @XmlElement(required = true)
    protected Risemap risemap;
    // Bound by field name to a devManmap element. The required flag goes into a generated schema
    // only; plain unmarshalling without a schema leaves this null when the element is absent.
    @XmlElement(required = true)
    protected DevManmap devManmap;
    // Filled from a mergeKey element whose child is keyname, not filename like most other entries.
    @XmlElement(required = true)
    protected MergeKey mergeKey;
    // TopSubs is the only nested entry carrying two file names, ilfilename and clfilename, so
    // callers read two paths from it.
    @XmlElement(required = true)
    protected TopSubs topSubs;
    // Bound to an inHomeSubs element. It stays null if the element is left out and no schema
    // validation is set on the unmarshaller.
    @XmlElement(required = true)
    protected InHomeSubs inHomeSubs;
    // Bound to a campaignSubs element by field name.
    @XmlElement(required = true)
    protected CampaignSubs campaignSubs;
    // Bound to a pdsnList element by field name.
    @XmlElement(required = true)
    protected PdsnList pdsnList;
    // The element name keeps the field's exact casing, bscmscToLocationMappingIB, because no name
    // is given in the annotation.
    @XmlElement(required = true)
    protected BscmscToLocationMappingIB bscmscToLocationMappingIB;
    // The element name keeps the field's exact casing, zipToLatLongMappingIB.
    @XmlElement(required = true)
    protected ZipToLatLongMappingIB zipToLatLongMappingIB;
    // Bound to a jqMatch element by field name.
    @XmlElement(required = true)
    protected JqMatch jqMatch;
    // Bound to a fipsCountyCode element by field name.
    @XmlElement(required = true)
    protected FipsCountyCode fipsCountyCode;
    // Bound to a stateCode element by field name.
    @XmlElement(required = true)
    protected StateCode stateCode;
    // Bound to an inputCampIb element. This is a separate entry from campIb; each has its own
    // element and file name.
    @XmlElement(required = true)
    protected InputCampIb inputCampIb;
    // Bound to a timeZoneIb element by field name.
    @XmlElement(required = true)
    protected TimeZoneIb timeZoneIb;
    // Bound to an rrFormulaFile element by field name.
    @XmlElement(required = true)
    protected RrFormulaFile rrFormulaFile;
    // Bound to a campaignFinalCamp element by field name.
    @XmlElement(required = true)
    protected CampaignFinalCamp campaignFinalCamp;
    // Bound to a campaignFinalImsi element by field name.
    @XmlElement(required = true)
    protected CampaignFinalImsi campaignFinalImsi;
    // Bound to a campIb element by field name.
    @XmlElement(required = true)
    protected CampIb campIb;
    // Bound to a campaignEt element by field name.
    @XmlElement(required = true)
    protected CampaignEt campaignEt;
    // Primitive fields with no annotation are still bound under field access, as optional elements
    // with their field names. An absent element leaves the Java default, false here.
    protected boolean binCompact;
    // When the binaryInput element is absent this reads false.
    protected boolean binaryInput;
    // When the binaryOutput element is absent this reads false.
    protected boolean binaryOutput;
    // When the topSubNums element is absent this reads 0. Code that uses it as a count must accept
    // zero.
    protected int topSubNums;
    // When the numReducerForMergeIpdr element is absent this reads 0. Any consumer needs a
    // positive value and gets none from this class.
    protected int numReducerForMergeIpdr;
    // Absent means 0. If this is used as a divisor or weight, a missing element silently yields
    // zero.
    protected int roamScoreDataRatio;
    // Absent means 0, the same as roamScoreDataRatio.
    protected int roamScoreVoiceRatio;
    // This is a long, so byte thresholds above 2147483647 parse without overflow. Absent means 0.
    protected long segmentHeavyDataBytes;
    // This is a long. Absent means 0, so an unset threshold matches every non-negative value.
    protected long segmentSignificantDataBytes;
    // Absent means 0. The unit follows the field name, minutes.
    protected long segmentHeavyVoiceMinutes;
    // Absent means 0.
    protected long segmentSignificantVoiceMinutes;
    // This is stored as a long, so a fractional percent in the XML fails integer parsing rather
    // than being rounded.
    protected long inhomeClassifierTonnagePercent;
    // Absent means 0.
    protected long inhomeClassifierMinimumTonnage;
    // Absent means 0.
    protected int inhomeClassifierTonnageCellCount;
    // Absent means 0.
    protected int topPicoCells;
    // Absent means 0. If this is used as a rounding divisor, the value must be set to non-zero in
    // the XML.
    protected long inhomeDistanceRoundOffFactor;
    // Absent means 0.
    protected long inhomeClassifierDistance;
    // This is an int selector with no range check here. Absent means 0.
    protected int inhomeCheckType;
    // The only String among the scalar settings. It is left null when absent without schema
    // validation.
    @XmlElement(required = true)
    protected String logLevel;

    /**
     * Gets the value of the risemap property.
     * 
     * @return
     *     possible object is
     *     {@link Risemap }
     *     
     */
    public Risemap getRisemap() {
        // JAXB does not call this getter, because field access writes the field directly. The
        // result may be null when the element was absent.
        return risemap;
    }

    /**
     * Sets the value of the risemap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Risemap }
     *     
     */
    public void setRisemap(Risemap value) {
        // JAXB does not call this setter. It only serves code that builds or changes a Config in
        // memory.
        this.risemap = value;
    }

    /**
     * Gets the value of the devManmap property.
     * 
     * @return
     *     possible object is
     *     {@link DevManmap }
     *     
     */
    public DevManmap getDevManmap() {
        return devManmap;
    }

    /**
     * Sets the value of the devManmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link DevManmap }
     *     
     */
    public void setDevManmap(DevManmap value) {
        this.devManmap = value;
    }

    /**
     * Gets the value of the mergeKey property.
     * 
     * @return
     *     possible object is
     *     {@link MergeKey }
     *     
     */
    public MergeKey getMergeKey() {
        return mergeKey;
    }

    /**
     * Sets the value of the mergeKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link MergeKey }
     *     
     */
    public void setMergeKey(MergeKey value) {
        this.mergeKey = value;
    }

    /**
     * Gets the value of the topSubs property.
     * 
     * @return
     *     possible object is
     *     {@link TopSubs }
     *     
     */
    public TopSubs getTopSubs() {
        return topSubs;
    }

    /**
     * Sets the value of the topSubs property.
     * 
     * @param value
     *     allowed object is
     *     {@link TopSubs }
     *     
     */
    public void setTopSubs(TopSubs value) {
        this.topSubs = value;
    }

    /**
     * Gets the value of the inHomeSubs property.
     * 
     * @return
     *     possible object is
     *     {@link InHomeSubs }
     *     
     */
    public InHomeSubs getInHomeSubs() {
        return inHomeSubs;
    }

    /**
     * Sets the value of the inHomeSubs property.
     * 
     * @param value
     *     allowed object is
     *     {@link InHomeSubs }
     *     
     */
    public void setInHomeSubs(InHomeSubs value) {
        this.inHomeSubs = value;
    }

    /**
     * Gets the value of the campaignSubs property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignSubs }
     *     
     */
    public CampaignSubs getCampaignSubs() {
        return campaignSubs;
    }

    /**
     * Sets the value of the campaignSubs property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignSubs }
     *     
     */
    public void setCampaignSubs(CampaignSubs value) {
        this.campaignSubs = value;
    }

    /**
     * Gets the value of the pdsnList property.
     * 
     * @return
     *     possible object is
     *     {@link PdsnList }
     *     
     */
    public PdsnList getPdsnList() {
        return pdsnList;
    }

    /**
     * Sets the value of the pdsnList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PdsnList }
     *     
     */
    public void setPdsnList(PdsnList value) {
        this.pdsnList = value;
    }

    /**
     * Gets the value of the bscmscToLocationMappingIB property.
     * 
     * @return
     *     possible object is
     *     {@link BscmscToLocationMappingIB }
     *     
     */
    public BscmscToLocationMappingIB getBscmscToLocationMappingIB() {
        return bscmscToLocationMappingIB;
    }

    /**
     * Sets the value of the bscmscToLocationMappingIB property.
     * 
     * @param value
     *     allowed object is
     *     {@link BscmscToLocationMappingIB }
     *     
     */
    public void setBscmscToLocationMappingIB(BscmscToLocationMappingIB value) {
        this.bscmscToLocationMappingIB = value;
    }

    /**
     * Gets the value of the zipToLatLongMappingIB property.
     * 
     * @return
     *     possible object is
     *     {@link ZipToLatLongMappingIB }
     *     
     */
    public ZipToLatLongMappingIB getZipToLatLongMappingIB() {
        return zipToLatLongMappingIB;
    }

    /**
     * Sets the value of the zipToLatLongMappingIB property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZipToLatLongMappingIB }
     *     
     */
    public void setZipToLatLongMappingIB(ZipToLatLongMappingIB value) {
        this.zipToLatLongMappingIB = value;
    }

    /**
     * Gets the value of the jqMatch property.
     * 
     * @return
     *     possible object is
     *     {@link JqMatch }
     *     
     */
    public JqMatch getJqMatch() {
        return jqMatch;
    }

    /**
     * Sets the value of the jqMatch property.
     * 
     * @param value
     *     allowed object is
     *     {@link JqMatch }
     *     
     */
    public void setJqMatch(JqMatch value) {
        this.jqMatch = value;
    }

    /**
     * Gets the value of the fipsCountyCode property.
     * 
     * @return
     *     possible object is
     *     {@link FipsCountyCode }
     *     
     */
    public FipsCountyCode getFipsCountyCode() {
        return fipsCountyCode;
    }

    /**
     * Sets the value of the fipsCountyCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link FipsCountyCode }
     *     
     */
    public void setFipsCountyCode(FipsCountyCode value) {
        this.fipsCountyCode = value;
    }

    /**
     * Gets the value of the stateCode property.
     * 
     * @return
     *     possible object is
     *     {@link StateCode }
     *     
     */
    public StateCode getStateCode() {
        return stateCode;
    }

    /**
     * Sets the value of the stateCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link StateCode }
     *     
     */
    public void setStateCode(StateCode value) {
        this.stateCode = value;
    }

    /**
     * Gets the value of the inputCampIb property.
     * 
     * @return
     *     possible object is
     *     {@link InputCampIb }
     *     
     */
    public InputCampIb getInputCampIb() {
        return inputCampIb;
    }

    /**
     * Sets the value of the inputCampIb property.
     * 
     * @param value
     *     allowed object is
     *     {@link InputCampIb }
     *     
     */
    public void setInputCampIb(InputCampIb value) {
        this.inputCampIb = value;
    }

    /**
     * Gets the value of the timeZoneIb property.
     * 
     * @return
     *     possible object is
     *     {@link TimeZoneIb }
     *     
     */
    public TimeZoneIb getTimeZoneIb() {
        return timeZoneIb;
    }

    /**
     * Sets the value of the timeZoneIb property.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeZoneIb }
     *     
     */
    public void setTimeZoneIb(TimeZoneIb value) {
        this.timeZoneIb = value;
    }

    /**
     * Gets the value of the rrFormulaFile property.
     * 
     * @return
     *     possible object is
     *     {@link RrFormulaFile }
     *     
     */
    public RrFormulaFile getRrFormulaFile() {
        return rrFormulaFile;
    }

    /**
     * Sets the value of the rrFormulaFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link RrFormulaFile }
     *     
     */
    public void setRrFormulaFile(RrFormulaFile value) {
        this.rrFormulaFile = value;
    }

    /**
     * Gets the value of the campaignFinalCamp property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignFinalCamp }
     *     
     */
    public CampaignFinalCamp getCampaignFinalCamp() {
        return campaignFinalCamp;
    }

    /**
     * Sets the value of the campaignFinalCamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignFinalCamp }
     *     
     */
    public void setCampaignFinalCamp(CampaignFinalCamp value) {
        this.campaignFinalCamp = value;
    }

    /**
     * Gets the value of the campaignFinalImsi property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignFinalImsi }
     *     
     */
    public CampaignFinalImsi getCampaignFinalImsi() {
        return campaignFinalImsi;
    }

    /**
     * Sets the value of the campaignFinalImsi property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignFinalImsi }
     *     
     */
    public void setCampaignFinalImsi(CampaignFinalImsi value) {
        this.campaignFinalImsi = value;
    }

    /**
     * Gets the value of the campIb property.
     * 
     * @return
     *     possible object is
     *     {@link CampIb }
     *     
     */
    public CampIb getCampIb() {
        return campIb;
    }

    /**
     * Sets the value of the campIb property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampIb }
     *     
     */
    public void setCampIb(CampIb value) {
        this.campIb = value;
    }

    /**
     * Gets the value of the campaignEt property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignEt }
     *     
     */
    public CampaignEt getCampaignEt() {
        return campaignEt;
    }

    /**
     * Sets the value of the campaignEt property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignEt }
     *     
     */
    public void setCampaignEt(CampaignEt value) {
        this.campaignEt = value;
    }

    /**
     * Gets the value of the binCompact property.
     * 
     */
    public boolean isBinCompact() {
        // The result is false when the element was absent, which cannot be told apart from an
        // explicit false.
        return binCompact;
    }

    /**
     * Sets the value of the binCompact property.
     * 
     */
    public void setBinCompact(boolean value) {
        this.binCompact = value;
    }

    /**
     * Gets the value of the binaryInput property.
     * 
     */
    public boolean isBinaryInput() {
        return binaryInput;
    }

    /**
     * Sets the value of the binaryInput property.
     * 
     */
    public void setBinaryInput(boolean value) {
        this.binaryInput = value;
    }

    /**
     * Gets the value of the binaryOutput property.
     * 
     */
    public boolean isBinaryOutput() {
        return binaryOutput;
    }

    /**
     * Sets the value of the binaryOutput property.
     * 
     */
    public void setBinaryOutput(boolean value) {
        this.binaryOutput = value;
    }

    /**
     * Gets the value of the topSubNums property.
     * 
     */
    public int getTopSubNums() {
        // The result is 0 both when the element was absent and when it was set to 0.
        return topSubNums;
    }

    /**
     * Sets the value of the topSubNums property.
     * 
     */
    public void setTopSubNums(int value) {
        this.topSubNums = value;
    }

    /**
     * Gets the value of the numReducerForMergeIpdr property.
     * 
     */
    public int getNumReducerForMergeIpdr() {
        // The result is 0 when the element was absent. This class does no checking.
        return numReducerForMergeIpdr;
    }

    /**
     * Sets the value of the numReducerForMergeIpdr property.
     * 
     */
    public void setNumReducerForMergeIpdr(int value) {
        this.numReducerForMergeIpdr = value;
    }

    /**
     * Gets the value of the roamScoreDataRatio property.
     * 
     */
    public int getRoamScoreDataRatio() {
        return roamScoreDataRatio;
    }

    /**
     * Sets the value of the roamScoreDataRatio property.
     * 
     */
    public void setRoamScoreDataRatio(int value) {
        this.roamScoreDataRatio = value;
    }

    /**
     * Gets the value of the roamScoreVoiceRatio property.
     * 
     */
    public int getRoamScoreVoiceRatio() {
        return roamScoreVoiceRatio;
    }

    /**
     * Sets the value of the roamScoreVoiceRatio property.
     * 
     */
    public void setRoamScoreVoiceRatio(int value) {
        this.roamScoreVoiceRatio = value;
    }

    /**
     * Gets the value of the segmentHeavyDataBytes property.
     * 
     */
    public long getSegmentHeavyDataBytes() {
        return segmentHeavyDataBytes;
    }

    /**
     * Sets the value of the segmentHeavyDataBytes property.
     * 
     */
    public void setSegmentHeavyDataBytes(long value) {
        this.segmentHeavyDataBytes = value;
    }

    /**
     * Gets the value of the segmentSignificantDataBytes property.
     * 
     */
    public long getSegmentSignificantDataBytes() {
        return segmentSignificantDataBytes;
    }

    /**
     * Sets the value of the segmentSignificantDataBytes property.
     * 
     */
    public void setSegmentSignificantDataBytes(long value) {
        this.segmentSignificantDataBytes = value;
    }

    /**
     * Gets the value of the segmentHeavyVoiceMinutes property.
     * 
     */
    public long getSegmentHeavyVoiceMinutes() {
        return segmentHeavyVoiceMinutes;
    }

    /**
     * Sets the value of the segmentHeavyVoiceMinutes property.
     * 
     */
    public void setSegmentHeavyVoiceMinutes(long value) {
        this.segmentHeavyVoiceMinutes = value;
    }

    /**
     * Gets the value of the segmentSignificantVoiceMinutes property.
     * 
     */
    public long getSegmentSignificantVoiceMinutes() {
        return segmentSignificantVoiceMinutes;
    }

    /**
     * Sets the value of the segmentSignificantVoiceMinutes property.
     * 
     */
    public void setSegmentSignificantVoiceMinutes(long value) {
        this.segmentSignificantVoiceMinutes = value;
    }

    /**
     * Gets the value of the inhomeClassifierTonnagePercent property.
     * 
     */
    public long getInhomeClassifierTonnagePercent() {
        return inhomeClassifierTonnagePercent;
    }

    /**
     * Sets the value of the inhomeClassifierTonnagePercent property.
     * 
     */
    public void setInhomeClassifierTonnagePercent(long value) {
        this.inhomeClassifierTonnagePercent = value;
    }

    /**
     * Gets the value of the inhomeClassifierMinimumTonnage property.
     * 
     */
    public long getInhomeClassifierMinimumTonnage() {
        return inhomeClassifierMinimumTonnage;
    }

    /**
     * Sets the value of the inhomeClassifierMinimumTonnage property.
     * 
     */
    public void setInhomeClassifierMinimumTonnage(long value) {
        this.inhomeClassifierMinimumTonnage = value;
    }

    /**
     * Gets the value of the inhomeClassifierTonnageCellCount property.
     * 
     */
    public int getInhomeClassifierTonnageCellCount() {
        return inhomeClassifierTonnageCellCount;
    }

    /**
     * Sets the value of the inhomeClassifierTonnageCellCount property.
     * 
     */
    public void setInhomeClassifierTonnageCellCount(int value) {
        this.inhomeClassifierTonnageCellCount = value;
    }

    /**
     * Gets the value of the topPicoCells property.
     * 
     */
    public int getTopPicoCells() {
        return topPicoCells;
    }

    /**
     * Sets the value of the topPicoCells property.
     * 
     */
    public void setTopPicoCells(int value) {
        this.topPicoCells = value;
    }

    /**
     * Gets the value of the inhomeDistanceRoundOffFactor property.
     * 
     */
    public long getInhomeDistanceRoundOffFactor() {
        return inhomeDistanceRoundOffFactor;
    }

    /**
     * Sets the value of the inhomeDistanceRoundOffFactor property.
     * 
     */
    public void setInhomeDistanceRoundOffFactor(long value) {
        this.inhomeDistanceRoundOffFactor = value;
    }

    /**
     * Gets the value of the inhomeClassifierDistance property.
     * 
     */
    public long getInhomeClassifierDistance() {
        return inhomeClassifierDistance;
    }

    /**
     * Sets the value of the inhomeClassifierDistance property.
     * 
     */
    public void setInhomeClassifierDistance(long value) {
        this.inhomeClassifierDistance = value;
    }

    /**
     * Gets the value of the inhomeCheckType property.
     * 
     */
    public int getInhomeCheckType() {
        return inhomeCheckType;
    }

    /**
     * Sets the value of the inhomeCheckType property.
     * 
     */
    public void setInhomeCheckType(int value) {
        this.inhomeCheckType = value;
    }

    /**
     * Gets the value of the logLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogLevel() {
        // The result is null when the logLevel element was absent. The value is passed through as
        // written, with no case folding or validation.
        return logLevel;
    }

    /**
     * Sets the value of the logLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogLevel(String value) {
        this.logLevel = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class BscmscToLocationMappingIB {


		// This file name is read as given. No path resolution or existence check happens in this
		// class.
		@XmlElement(required = true)
        protected String filename;

        /**
         * @return the filename
         */
        public String getFilename() {
            return filename;
        }

        /**
         * @param value the filename to set
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class CampaignEt {

        // The file name string is bound from a filename child element and is null if that child is
        // missing.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class CampaignFinalCamp {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class CampaignFinalImsi {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class CampaignSubs {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class CampIb {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class DevManmap {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class FipsCountyCode {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class InHomeSubs {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class InputCampIb {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class JqMatch {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}keyname"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class MergeKey {

        // The child element is keyname. Supplying filename here would be ignored and leave this
        // null.
        @XmlElement(required = true)
        protected String keyname;

        /**
         * Gets the value of the keyname property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getKeyname() {
            return keyname;
        }

        /**
         * Sets the value of the keyname property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setKeyname(String value) {
            this.keyname = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class PdsnList {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Risemap {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class RrFormulaFile {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class StateCode {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class TimeZoneIb {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}ilfilename"/>
     *             <element ref="{}clfilename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class TopSubs {

        // The first of two file names. Both children are bound independently, and either may be
        // null on its own.
        @XmlElement(required = true)
        protected String ilfilename;
        // The second file name, bound from a clfilename child element.
        @XmlElement(required = true)
        protected String clfilename;

        /**
         * Gets the value of the ilfilename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIlfilename() {
            return ilfilename;
        }

        /**
         * Sets the value of the ilfilename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIlfilename(String value) {
            this.ilfilename = value;
        }

        /**
         * Gets the value of the clfilename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getClfilename() {
            return clfilename;
        }

        /**
         * Sets the value of the clfilename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setClfilename(String value) {
            this.clfilename = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     *     <complexType>
     *       <complexContent>
     *         <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *           <sequence>
     *             <element ref="{}filename"/>
     *           </sequence>
     *         </restriction>
     *       </complexContent>
     *     </complexType>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class ZipToLatLongMappingIB {

        // The file name string is bound from a filename child element.
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }

}
