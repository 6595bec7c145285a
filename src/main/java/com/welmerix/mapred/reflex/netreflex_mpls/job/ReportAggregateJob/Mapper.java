/*
 * Converts records of the AT_TOS_5MIN cube into AT_TOS_REPORT keys carrying a TTS_B byte value, so
 * the reducer can aggregate them per report key. Each input pair is cast to a DimensionSet and a
 * MeasureSet. Records of any other cube produce no output.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.ReportAggregateJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_5MINMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_PEAKMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_REPORTDimension;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.AT_TOS_REPORTMeasure;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;

import java.io.IOException;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet> {

	static Logger Logger = new Logger(Mapper.class);
	/**
	 * Set in setup from the job configuration, or 3600 when the key is absent; being static, it is
	 * shared by every Mapper instance in the JVM.
	 */
	static int binInterval;

	/**
	 * One key object and one value object are reused for every output record. Each mapped call
	 * overwrites their fields before writing, so nothing from an earlier record carries over.
	 */
	private DimensionSet AT_TOS_REPORT_Keys = AT_TOS_REPORTDimension.newDimensionSet();

	private MeasureSet AT_TOS_REPORT_Values = AT_TOS_REPORTMeasure.newMeasureSet();

	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		Logger.log(LogLevel.NOTICE, "Finished task: ");
	};

	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		binInterval = context.getConfiguration().getInt("com.welmerix.binInterval", 3600);
	}

	public void map(Object key, Object value, org.apache.hadoop.mapreduce.Mapper.Context context) throws IOException, InterruptedException {

		DimensionSet dim = (DimensionSet) key;
		MeasureSet mes = (MeasureSet) value;

		// Only 5-minute cube records are mapped. For them the timestamp, TOS, ingress router and
		// egress router are copied across unchanged. The 5-minute TTS_B byte count is stored
		// through the AT_TOS_PEAKMeasure TTS_B field into the report value.
		if (dim.getCubeId() == CubeName.AT_TOS_5MIN.getId()) {
			long numBytes = AT_TOS_5MINMeasure.TTS_B.getLong(mes);

			this.AT_TOS_REPORT_Keys.setTimestamp(dim.getTimestamp());

			AT_TOS_REPORTDimension.TOS.setLong(this.AT_TOS_REPORT_Keys, AT_TOS_5MINDimension.TOS.getLong(dim));
			AT_TOS_REPORTDimension.IngressRouter.setLong(this.AT_TOS_REPORT_Keys, AT_TOS_5MINDimension.IngressRouter.getLong(dim));
			AT_TOS_REPORTDimension.EgressRouter.setLong(this.AT_TOS_REPORT_Keys, AT_TOS_5MINDimension.EgressRouter.getLong(dim));
			AT_TOS_PEAKMeasure.TTS_B.setLong(this.AT_TOS_REPORT_Values,numBytes);

			context.write(this.AT_TOS_REPORT_Keys, this.AT_TOS_REPORT_Values);

		}
}
}
