/*
 * Holds the values args4j fills from command-line options, with every operand that is not an
 * option collected in arguments; NetflowReader parses into one instance and copies the non-null
 * values into the job configuration.
 */
package com.welmerix.mapred.reflex.netflow_reader.job.BaseJob;

import java.util.ArrayList;
import java.util.List;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.Option;

public class CommandLineValues {

	@Option(name="-d",usage="directory to output netflow records")
	public String outdirPath;

	@Option(name="-InInt",usage="list of input interfaces")
	public String inputInterface;

	@Option(name="-OutInt",usage="list of output interfaces")
	public String outInterface;
 
	@Option(name="-RouterList",usage="list of routers whose netflow are required")
	public String  routerListString;
	
	@Option(name="-printAll",usage="To write all the netflows to file")
	public boolean printAll;
	
	@Option(name="-printFields",usage="list of fields whose values to be written to file")
	public String fieldsToPrint;

	@Option(name="-samplingFile",usage="routerSampling file")
	public String samplingfile;

	@Option(name="-netflow_type",usage="type of netflow: binary/binaryCompact")
	public String netflow_type;

	@Option(name="-srcPrefix",usage="source IP prefix")
	public String srcPrefix;
	
	@Option(name="-dstPrefix",usage="destination IP Prefix")
	public String dstPrefix;

	@Option(name="-srcAs",usage="list of src As")
	public String srcAs;

	@Option(name="-dstAs",usage="list of dst As")
	public String dstAs;
	
	/**
	 * When set, NetflowReader also adds srcPrefix and dstPrefix to the distributed cache as URIs,
	 * in addition to copying them into the configuration.
	 */
	@Option(name="-f",usage="To read prefix from file")
	public boolean readFromFile;
	
	@Option(name="-noProration",usage="Disable proration")
	public boolean disableProration;
	
	
	/**
	 * Operands in order: the first is the job's output directory, and every later one is an input
	 * directory.
	 */
	@Argument
	public List<String> arguments = new ArrayList<String>();

}
