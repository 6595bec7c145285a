package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.combiners.PePeCosCommon;
import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.context.SeparatorContextConfiguration;
import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.io.OutputMeasure;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.MapWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.log4j.Logger;

/**
 * Base reducer: each key yields one OutputMeasure holding one value per measure function, preceded
 * by a single header row.
 */
public class PePeCosReducer extends Reducer<Text, MapWritable, Text, OutputMeasure> {

	/** Logger */
	private static Logger logger = Logger.getLogger(PePeCosReducer.class);

	/** Report context */
	private ReportContext reportContext = null;

	/** Measure functions */
	private List<Computable> measureFunctions = null;

	/** Generate Key header */
	private static final String KEY_HEADER = "FlowID\t";

	/**
	 * Constructs the {@link PePeCosReducer} with {@link List} of measureFunctions
	 * 
	 * @param measureFunctions
	 *            a {@link List} of {@link Computable} objects
	 */
	public PePeCosReducer(List<Computable> measureFunctions) {
		super();
		this.measureFunctions = measureFunctions;
	}

	/**
	 * Initialize {@link PePeCosReducer} and write header to file
	 * 
	 * @param context
	 *            hadoops {@link Reducer.Context}
	 * @throws IOException
	 *             {@link IOException}
	 * @throws InterruptedException
	 *             {@link InterruptedException}
	 */
	@Override
	public void setup(Reducer.Context context) throws IOException, InterruptedException {
		// Also loads the router ID map so later lookups do not hit HDFS per record.
		this.reportContext = ReportContext.createContext(context.getConfiguration());
		IDNameBiMap.newInstance(context.getConfiguration());
		Text heading = new Text();
		heading.set(header().toString());
		// Header row has a null value; the output format must tolerate it.
		context.write(heading, null);
	}
	
	@Override
	protected void cleanup(Context context) {
	}

	/**
	 * Concatenates the text headers with its separator.
	 * 
	 * @return {@link String} returns the complete concatenated header
	 */
	public String header() {
		StringBuilder sb = new StringBuilder();
		sb.append(KEY_HEADER);
		int i =0;
		// Separators are looked up by the runtime subclass, so each concrete reducer needs an
		// entry of at least the function count, or this indexes out of bounds or gets null.
		String[] separators = SeparatorContextConfiguration.separatorConfig.get(this.getClass());
		// Example with three functions and tabs: "FlowID\tA\tB\tC\t", which ends with a trailing
		// separator.
		for (Computable c : measureFunctions) {
			sb.append(c.getHeader());
			sb.append(separators[i++]);
		}
		return sb.toString();
	}

	/**
	 * Apply each measure function on flattened key and {@link MapWritable}
	 * values and return {@link OutputMeasure}
	 * 
	 * @param key
	 *            {@link Text} key of the flow
	 * @param values
	 *            {@link MapWritable} measures collected for the key
	 * @param context
	 *            hadoop Reducer context
	 */
	public void reduce(Text key, Iterable<MapWritable> values, Context context) throws IOException, InterruptedException {

		OutputMeasure outputMeasure = new OutputMeasure();
		outputMeasure.setReportClass(this.getClass());
		
		// Dimensions come from the key, measures from the merged values, so every function sees
		// the same inputs.
		EnumMap<DimensionConstants, LongWritable> dimensionMap = PePeCosCommon.getdimensionMap(key);
		Map<LongWritable, LongWritable> allMapWritable = null;
		// Get all measures for key

		allMapWritable = PePeCosCommon.getMap(values);
		
		// Output order follows list order, matching the header.
		for (Computable computable : measureFunctions) {
			outputMeasure.addOutputMeasure(computable.compute(allMapWritable, dimensionMap, this.reportContext, 1));
		}
		
		context.write(key, outputMeasure);
	}
}
