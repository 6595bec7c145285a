/*
 * Object model of a "config" XML document bound with JAXB. An unmarshaller writes straight into
 * the fields. Each nested static class wraps one child element holding a file name or key name.
 * The getters and setters only read and write those fields and do no parsing or checking. The
 * empty propOrder lets child elements appear in any order.
 */
package com.welmerix.mapred.ner.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds every non-static, non-transient field by its own name, including the
 * unannotated booleans and byte, and the accessors play no part in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "config")
public class Config {

	// required=true shapes a generated schema, but unmarshalling without schema validation does
	// not reject a missing element, so each of these references can stay null.
	@XmlElement(required = true)
	protected Risemap risemap;
	@XmlElement(required = true)
	protected DevManmap devManmap;
	@XmlElement(required = true)
	protected ForecastSegmentMap forecastSegmentMap;
	@XmlElement(required = true)
	protected PrepaidSegmentMap prepaidSegmentMap;
	@XmlElement(required = true)
	protected PostpaidSegmentMap postpaidSegmentMap;
	@XmlElement(required = true)
	protected MvnoSegmentMap mvnoSegmentMap;
	@XmlElement(required = true)
	protected PrepaidDeviceSegmentMap prepaidDeviceSegmentMap;
	@XmlElement(required = true)
	protected PostpaidDeviceSegmentMap postpaidDeviceSegmentMap;
	@XmlElement(required = true)
	protected MvnoDeviceSegmentMap mvnoDeviceSegmentMap;
	@XmlElement(required = true)
	protected MergeKey mergeKey;
	// The three flags are plain primitives, so an absent element leaves them false.
	protected boolean binCompact;
	protected boolean binaryInput;
	protected boolean binaryOutput;
	// Read from element text as an XML byte, so only -128 to 127 bind, and an absent element
	// leaves 0.
	protected byte segmentIbAnnotationType;
	// Kept as raw text, and null when the element is absent, with no mapping to a log level here.
	@XmlElement(required = true)
	protected String logLevel;

	public Risemap getRisemap() {
		return risemap;
	}

	// Setters store the given object as is, with no checks, so null is accepted.
	public void setRisemap(Risemap value) {
		this.risemap = value;
	}

	public DevManmap getDevManmap() {
		return devManmap;
	}

	public void setDevManmap(DevManmap value) {
		this.devManmap = value;
	}

	public ForecastSegmentMap getForecastSegmentMap() {
		return forecastSegmentMap;
	}

	public void setForecastSegmentMap(ForecastSegmentMap value) {
		this.forecastSegmentMap = value;
	}

	public PrepaidSegmentMap getPrepaidSegmentMap() {
		return prepaidSegmentMap;
	}

	public void setPrepaidSegmentMap(PrepaidSegmentMap value) {
		this.prepaidSegmentMap = value;
	}

	public PostpaidSegmentMap getPostpaidSegmentMap() {
		return postpaidSegmentMap;
	}

	public void setPostpaidSegmentMap(PostpaidSegmentMap value) {
		this.postpaidSegmentMap = value;
	}

	public MvnoSegmentMap getMvnoSegmentMap() {
		return mvnoSegmentMap;
	}

	public void setMvnoSegmentMap(MvnoSegmentMap value) {
		this.mvnoSegmentMap = value;
	}

	public PrepaidDeviceSegmentMap getPrepaidDeviceSegmentMap() {
		return prepaidDeviceSegmentMap;
	}

	public void setPrepaidDeviceSegmentMap(PrepaidDeviceSegmentMap value) {
		this.prepaidDeviceSegmentMap = value;
	}

	public PostpaidDeviceSegmentMap getPostpaidDeviceSegmentMap() {
		return postpaidDeviceSegmentMap;
	}

	public void setPostpaidDeviceSegmentMap(PostpaidDeviceSegmentMap value) {
		this.postpaidDeviceSegmentMap = value;
	}

	public MvnoDeviceSegmentMap getMvnoDeviceSegmentMap() {
		return mvnoDeviceSegmentMap;
	}

	public void setMvnoDeviceSegmentMap(MvnoDeviceSegmentMap value) {
		this.mvnoDeviceSegmentMap = value;
	}

	public MergeKey getMergeKey() {
		return mergeKey;
	}

	public void setMergeKey(MergeKey value) {
		this.mergeKey = value;
	}

	public boolean isBinCompact() {
		return binCompact;
	}

	public void setBinCompact(boolean value) {
		this.binCompact = value;
	}

	public boolean isBinaryInput() {
		return binaryInput;
	}

	public void setBinaryInput(boolean value) {
		this.binaryInput = value;
	}

	public boolean isBinaryOutput() {
		return binaryOutput;
	}

	public void setBinaryOutput(boolean value) {
		this.binaryOutput = value;
	}

	// Returns the raw stored byte, with no translation into any enum.
	public byte getSegmentIbAnnotationType() {
		return segmentIbAnnotationType;
	}

	public void setSegmentIbAnnotationType(byte value) {
		this.segmentIbAnnotationType = value;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String value) {
		this.logLevel = value;
	}

	// Wraps a single filename child, for example a devManmap element containing a filename element
	// with a path as text.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class DevManmap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// Same one-filename shape, bound under the forecastSegmentMap element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class ForecastSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// The only wrapper whose child is keyname rather than filename.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class MergeKey {

		@XmlElement(required = true)
		protected String keyname;

		public String getKeyname() {
			return keyname;
		}

		public void setKeyname(String value) {
			this.keyname = value;
		}

	}

	// One-filename wrapper bound under mvnoDeviceSegmentMap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class MvnoDeviceSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// One-filename wrapper bound under mvnoSegmentMap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class MvnoSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// One-filename wrapper bound under postpaidDeviceSegmentMap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class PostpaidDeviceSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// One-filename wrapper bound under postpaidSegmentMap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class PostpaidSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// One-filename wrapper bound under prepaidDeviceSegmentMap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class PrepaidDeviceSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// One-filename wrapper bound under prepaidSegmentMap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class PrepaidSegmentMap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

	// One-filename wrapper bound under risemap.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Risemap {

		@XmlElement(required = true)
		protected String filename;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String value) {
			this.filename = value;
		}

	}

}
