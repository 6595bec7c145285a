package com.welmerix.mapred.reflex.netreflex.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type, bound to the root element "config".
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "config")
public class Config {

	// Binding uses FIELD access, so JAXB reads and writes these fields directly and never calls
	// the getters or setters below. Renaming a field changes its XML element name unless an
	// @XmlElement name pins it.
	protected Eib eib;
	protected Sib sib;
	protected Gleaning gleaning;
	// required = true shapes the generated schema only. Plain unmarshalling without a schema
	// leaves a missing element as null, so callers must still check pib, pop, asList, cosib,
	// netflowType, logLevel and doneFlag for null.
	@XmlElement(required = true)
	protected Pib pib;
	@XmlElement(required = true)
	protected Pop pop;
	protected RouterSampling routerSampling;
	// The XML element is "int", but int is a Java keyword, so the field is named _int and the name
	// is set here. Keep this annotation, or the element would bind to "_int" and an "int" element
	// in the file would be ignored.
	@XmlElement(name = "int")
	protected Int _int;
	protected Exporterid exporterid;
	protected Cosidmap cosidmap;
	protected Dscpidmap dscpidmap;
	@XmlElement(required = true)
	protected AsList asList;
	@XmlElement(required = true)
	protected Cosib cosib;
	// binInterval, mapReloadInterval and the Boolean flags are wrapper types, so an absent element
	// leaves them null. That lets a caller tell "not set" from 0 or false, but it also means
	// unboxing them without a null check throws NullPointerException.
	protected Integer binInterval;
	protected Boolean loggingEnabled;
	protected Boolean ipV6Enabled;
	// The element name is case-sensitive and must match "HHBufferMAXWidth" exactly. Without this
	// name, JAXB would expect "hhBufferMAXWidth", and an existing file would then leave the field
	// at 0.
	@XmlElement(name = "HHBufferMAXWidth")
	protected int hhBufferMAXWidth;
	// topHH, numPartitions and the two combination counts are primitive ints. If the element is
	// absent they stay 0, so they cannot be told apart from an explicit 0. Any caller that divides
	// or allocates by them must handle 0 itself.
	protected int topHH;
	protected int numPartitions;
	protected Integer mapReloadInterval;
	protected Boolean noProrating;
	protected int routerCombinations;
	protected int ingressEgressCosCombinations;
	// The text is bound as written, without trimming or case folding, so any comparison against
	// known netflow types or log levels sees the exact string from the file.
	@XmlElement(required = true)
	protected String netflowType;
	@XmlElement(required = true)
	protected String logLevel;
	@XmlElement(required = true)
	protected DoneFlag doneFlag;

	/**
	 * Gets the value of the eib property.
	 * 
	 * @return possible object is {@link Eib }
	 * 
	 */
	public Eib getEib() {
		return eib;
	}

	/**
	 * Sets the value of the eib property.
	 * 
	 * @param value
	 *            allowed object is {@link Eib }
	 * 
	 */
	public void setEib(Eib value) {
		this.eib = value;
	}

	/**
	 * Gets the value of the sib property.
	 * 
	 * @return possible object is {@link Sib }
	 * 
	 */
	public Sib getSib() {
		return sib;
	}

	/**
	 * Sets the value of the sib property.
	 * 
	 * @param value
	 *            allowed object is {@link Sib }
	 * 
	 */
	public void setSib(Sib value) {
		this.sib = value;
	}

	/**
	 * Gets the value of the gleaning property.
	 * 
	 * @return possible object is {@link Gleaning }
	 * 
	 */
	public Gleaning getGleaning() {
		return gleaning;
	}

	/**
	 * Sets the value of the gleaning property.
	 * 
	 * @param value
	 *            allowed object is {@link Gleaning }
	 * 
	 */
	public void setGleaning(Gleaning value) {
		this.gleaning = value;
	}

	/**
	 * Gets the value of the pib property.
	 * 
	 * @return possible object is {@link Pib }
	 * 
	 */
	public Pib getPib() {
		return pib;
	}

	/**
	 * Sets the value of the pib property.
	 * 
	 * @param value
	 *            allowed object is {@link Pib }
	 * 
	 */
	public void setPib(Pib value) {
		this.pib = value;
	}

	/**
	 * Gets the value of the pop property.
	 * 
	 * @return possible object is {@link Pop }
	 * 
	 */
	public Pop getPop() {
		return pop;
	}

	/**
	 * Sets the value of the pop property.
	 * 
	 * @param value
	 *            allowed object is {@link Pop }
	 * 
	 */
	public void setPop(Pop value) {
		this.pop = value;
	}

	/**
	 * Gets the value of the routerSampling property.
	 * 
	 * @return possible object is {@link RouterSampling }
	 * 
	 */
	public RouterSampling getRouterSampling() {
		return routerSampling;
	}

	/**
	 * Sets the value of the routerSampling property.
	 * 
	 * @param value
	 *            allowed object is {@link RouterSampling }
	 * 
	 */
	public void setRouterSampling(RouterSampling value) {
		this.routerSampling = value;
	}

	/**
	 * Gets the value of the int property.
	 * 
	 * @return possible object is {@link Int }
	 * 
	 */
	public Int getInt() {
		return _int;
	}

	/**
	 * Sets the value of the int property.
	 * 
	 * @param value
	 *            allowed object is {@link Int }
	 * 
	 */
	public void setInt(Int value) {
		this._int = value;
	}

	/**
	 * Gets the value of the exporterid property.
	 * 
	 * @return possible object is {@link Exporterid }
	 * 
	 */
	public Exporterid getExporterid() {
		return exporterid;
	}

	/**
	 * Sets the value of the exporterid property.
	 * 
	 * @param value
	 *            allowed object is {@link Exporterid }
	 * 
	 */
	public void setExporterid(Exporterid value) {
		this.exporterid = value;
	}

	/**
	 * Gets the value of the cosidmap property.
	 * 
	 * @return possible object is {@link Cosidmap }
	 * 
	 */
	public Cosidmap getCosidmap() {
		return cosidmap;
	}

	/**
	 * Sets the value of the cosidmap property.
	 * 
	 * @param value
	 *            allowed object is {@link Cosidmap }
	 * 
	 */
	public void setCosidmap(Cosidmap value) {
		this.cosidmap = value;
	}

	/**
	 * Gets the value of the dscpidmap property.
	 * 
	 * @return possible object is {@link Dscpidmap }
	 * 
	 */
	public Dscpidmap getDscpidmap() {
		return dscpidmap;
	}

	/**
	 * Sets the value of the dscpidmap property.
	 * 
	 * @param value
	 *            allowed object is {@link Dscpidmap }
	 * 
	 */
	public void setDscpidmap(Dscpidmap value) {
		this.dscpidmap = value;
	}

	/**
	 * Gets the value of the asList property.
	 * 
	 * @return possible object is {@link AsList }
	 * 
	 */
	public AsList getAsList() {
		return asList;
	}

	/**
	 * Sets the value of the asList property.
	 * 
	 * @param value
	 *            allowed object is {@link AsList }
	 * 
	 */
	public void setAsList(AsList value) {
		this.asList = value;
	}

	/**
	 * Gets the value of the cosib property.
	 * 
	 * @return possible object is {@link Cosib }
	 * 
	 */
	public Cosib getCosib() {
		return cosib;
	}

	/**
	 * Sets the value of the cosib property.
	 * 
	 * @param value
	 *            allowed object is {@link Cosib }
	 * 
	 */
	public void setCosib(Cosib value) {
		this.cosib = value;
	}

	/**
	 * Gets the value of the binInterval property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getBinInterval() {
		return binInterval;
	}

	/**
	 * Sets the value of the binInterval property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBinInterval(Integer value) {
		this.binInterval = value;
	}

	/**
	 * Gets the value of the loggingEnabled property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isLoggingEnabled() {
		// This may return null when the element is absent. Unboxing it directly, as in if
		// (config.isLoggingEnabled()), throws NullPointerException.
		return loggingEnabled;
	}

	/**
	 * Sets the value of the loggingEnabled property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setLoggingEnabled(Boolean value) {
		this.loggingEnabled = value;
	}

	/**
	 * Gets the value of the ipV6Enabled property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIpV6Enabled() {
		// This may return null when the element is absent, so compare with
		// Boolean.TRUE.equals(...) rather than unboxing.
		return ipV6Enabled;
	}

	/**
	 * Sets the value of the ipV6Enabled property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIpV6Enabled(Boolean value) {
		this.ipV6Enabled = value;
	}

	/**
	 * Gets the value of the hhBufferMAXWidth property.
	 * 
	 */
	public int getHHBufferMAXWidth() {
		// This returns 0 when the element was missing from the file.
		return hhBufferMAXWidth;
	}

	/**
	 * Sets the value of the hhBufferMAXWidth property.
	 * 
	 */
	public void setHHBufferMAXWidth(int value) {
		this.hhBufferMAXWidth = value;
	}

	/**
	 * Gets the value of the topHH property.
	 * 
	 */
	public int getTopHH() {
		return topHH;
	}

	/**
	 * Sets the value of the topHH property.
	 * 
	 */
	public void setTopHH(int value) {
		this.topHH = value;
	}

	/**
	 * Gets the value of the numPartitions property.
	 * 
	 */
	public int getNumPartitions() {
		// This returns 0 when the element was missing. Using it as a divisor or a partition count
		// needs a guard.
		return numPartitions;
	}

	/**
	 * Sets the value of the numPartitions property.
	 * 
	 */
	public void setNumPartitions(int value) {
		this.numPartitions = value;
	}

	/**
	 * Gets the value of the mapReloadInterval property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMapReloadInterval() {
		return mapReloadInterval;
	}

	/**
	 * Sets the value of the mapReloadInterval property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMapReloadInterval(Integer value) {
		this.mapReloadInterval = value;
	}

	/**
	 * Gets the value of the noProrating property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isNoProrating() {
		// This may return null when the element is absent. Treat null separately from false when
		// deciding whether prorating applies.
		return noProrating;
	}

	/**
	 * Sets the value of the noProrating property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNoProrating(Boolean value) {
		this.noProrating = value;
	}

	/**
	 * Gets the value of the routerCombinations property.
	 * 
	 */
	public int getRouterCombinations() {
		return routerCombinations;
	}

	/**
	 * Sets the value of the routerCombinations property.
	 * 
	 */
	public void setRouterCombinations(int value) {
		this.routerCombinations = value;
	}

	/**
	 * Gets the value of the ingressEgressCosCombinations property.
	 * 
	 */
	public int getIngressEgressCosCombinations() {
		return ingressEgressCosCombinations;
	}

	/**
	 * Sets the value of the ingressEgressCosCombinations property.
	 * 
	 */
	public void setIngressEgressCosCombinations(int value) {
		this.ingressEgressCosCombinations = value;
	}

	/**
	 * Gets the value of the netflowType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNetflowType() {
		return netflowType;
	}

	/**
	 * Sets the value of the netflowType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNetflowType(String value) {
		this.netflowType = value;
	}

	/**
	 * Gets the value of the logLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLogLevel() {
		return logLevel;
	}

	/**
	 * Sets the value of the logLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLogLevel(String value) {
		this.logLevel = value;
	}

	/**
	 * Gets the value of the doneFlag property.
	 * 
	 * @return possible object is {@link DoneFlag }
	 * 
	 */
	public DoneFlag getDoneFlag() {
		return doneFlag;
	}

	/**
	 * Sets the value of the doneFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link DoneFlag }
	 * 
	 */
	public void setDoneFlag(DoneFlag value) {
		this.doneFlag = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class AsList {

		// Required only in the schema; without schema validation a missing filename unmarshals as
		// null.
		@XmlElement(required = true)
		protected String filename;
		// Because this is a primitive boolean, "absent" and "false" cannot be told apart. If a
		// change needs that distinction, switch the field to Boolean.
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			// The getter is named isIsStatic because the property itself is called isStatic, and
			// JAXB/JavaBeans conventions prefix boolean getters with "is".
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Cosib {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Cosidmap {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class DoneFlag {

		@XmlElement(required = true)
		protected String name;
		@XmlElement(required = true)
		protected String directory;

		/**
		 * Gets the value of the name property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getName() {
			return name;
		}

		/**
		 * Sets the value of the name property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setName(String value) {
			this.name = value;
		}

		/**
		 * Gets the value of the directory property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDirectory() {
			return directory;
		}

		/**
		 * Sets the value of the directory property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDirectory(String value) {
			this.directory = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Dscpidmap {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Eib {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isBinary;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isBinary property.
		 * 
		 */
		public boolean isIsBinary() {
			return isBinary;
		}

		/**
		 * Sets the value of the isBinary property.
		 * 
		 */
		public void setIsBinary(boolean value) {
			this.isBinary = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Exporterid {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Gleaning {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Int {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Pib {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Pop {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class RouterSampling {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Sib {

		@XmlElement(required = true)
		protected String filename;
		protected boolean isStatic;
		protected boolean isManual;

		/**
		 * Gets the value of the filename property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Sets the value of the filename property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setFilename(String value) {
			this.filename = value;
		}

		/**
		 * Gets the value of the isStatic property.
		 * 
		 */
		public boolean isIsStatic() {
			return isStatic;
		}

		/**
		 * Sets the value of the isStatic property.
		 * 
		 */
		public void setIsStatic(boolean value) {
			this.isStatic = value;
		}

		/**
		 * Gets the value of the isManual property.
		 * 
		 */
		public boolean isIsManual() {
			return isManual;
		}

		/**
		 * Sets the value of the isManual property.
		 * 
		 */
		public void setIsManual(boolean value) {
			this.isManual = value;
		}

	}

}
