/*
 * Command-line entry point that reads back a binary gleaning file or builds one from sequence
 * inputs through a GleaningHandleV6. The handle gets four cube ids: a source and destination pair,
 * and a second pair named for IPv6. With one or two arguments it reads args[0] and can print it to
 * args[1]. With four or more it reads a config XML, a solution id, an output path and the inputs,
 * loads the router-id map and SIB data into SibAnnotation, then loads every input and writes the
 * binary unless the output already exists. Exceptions from file system, XML and parsing calls
 * propagate out of main.
 */
package com.welmerix.mapred.reflex.common.utils;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.GleaningHandleV6;
import com.welmerix.mapred.reflex.common.annotation.IntAnnotation;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotation;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class GleaningUtilV6 {

	static Logger Logger = new Logger(GleaningUtilV6.class);

	public static void main(String[] args)throws Exception {

		Logger.setLogLevel(LogLevel.NOTICE);

		int solution_id = 0;
		int srcCubeId = -1;
		int dstCubeId = -1;
		int srcCubeIdV6 = -1;
		int dstCubeIdV6 = -1;
		Configuration config = new Configuration();
		Date date = null;
		// args[0] is only read once args is known to be non-empty; three arguments leave no input
		// list, so help is shown for them too.
		if (args.length == 0 || args.length == 3
				|| (args.length == 1 && args[0].equalsIgnoreCase("-h")) || args[0].equalsIgnoreCase("-help")) {
			printHelp();
			return;
		}
		else
		{

			if(args.length < 3)
			{
				// All four cube ids are still -1 on this reading path, and the true argument is
				// passed to readBinary unchanged.
				GleaningHandleV6 gleaning = new GleaningHandleV6(srcCubeId,dstCubeId,srcCubeIdV6,dstCubeIdV6);
				DataInputStream in = new DataInputStream(FileSystem.get(config).open(new Path(args[0])));
				date = new Date();
				Logger.log(LogLevel.NOTICE, "Start reading the Binary Gleaning file at "+date.toString());
			    gleaning.readBinary(in,true,"NOTICE");
			    date = new Date();
			  	Logger.log(LogLevel.NOTICE, "Finished reading the Binary Gleaning file at "+date.toString());
			  	
			    if(args.length ==2)
			    {
			    	gleaning.printBinary(args[1]);
			    	date = new Date();
				    Logger.log(LogLevel.NOTICE, "Finished printing Gleaning file at "+date.toString());
			    }
			    return;
			}
			try {
				solution_id = Integer.parseInt(args[1]);
				// The IPv6 cube ids are set only for the BIZREFLEX solution; for NETREFLEX they
				// stay at -1.
				if (solution_id == IntAnnotation.SolutionId.BIZREFLEX
						.getId()) {
					srcCubeId = CubeName.GLEANING_SRC.getId();
					dstCubeId = CubeName.GLEANING_DST.getId();
					srcCubeIdV6 = CubeName.GLEANING_SRC_IPV6.getId();
					dstCubeIdV6 = CubeName.GLEANING_DST_IPV6.getId();
				} else if (solution_id == IntAnnotation.SolutionId.NETREFLEX
						.getId()) {
					srcCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_SRC
					.getId();
					 dstCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_DST
					.getId();
				} else {
					// Any other id prints the two accepted values, followed by the usage text.
					System.out.print("\n solution id should be "+IntAnnotation.SolutionId.BIZREFLEX
							.getId()+" or "+IntAnnotation.SolutionId.NETREFLEX
							.getId());
					printHelp();
					return;
				}
			} catch (NumberFormatException e) {
				printHelp();
				return;
			}
			
			GleaningHandleV6 gleaning = new GleaningHandleV6(srcCubeId,dstCubeId,srcCubeIdV6,dstCubeIdV6);

			// The config XML comes from the local file system, while the router map, SIB file,
			// inputs and output use the Hadoop FileSystem for the default Configuration.
			JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			Config configFile = (Config) unmarshaller.unmarshal(new File(args[0]));
			String sibFile = configFile.getSib().getFilename();
			String routeridFile = null;
			if(configFile.getRoutertoid() !=null )
			{
				routeridFile = configFile.getRoutertoid().getFilename();
			}
			else
			{
				// Used when the config has no routertoid entry.
				routeridFile = "/data/_BizreflexCubes/RouterNameToID/routertoidmap";
			}
			// Set up before any input is loaded: the router map goes into a static field of
			// SibAnnotation, then init reads the SIB file, whose filename is parsed as a URI.
			SibAnnotation.routerIdMap=FileParser.parseNameID(new BufferedReader(new InputStreamReader(
					FileSystem.get(config).open(new Path(routeridFile)))));
			SibAnnotation sibann=new SibAnnotation(null, null, null);
			sibann.init(new BufferedReader(new InputStreamReader(
				FileSystem.get(config).open(new Path(new URI(sibFile))))),"WARNING","");
			
			// Each input from args[3] on is loaded either as a directory or as a single sequence
			// file, with the same true flag used in reading mode.
			for (int i = 3; i < args.length;i++) {
				Path input = new Path(args[i]);
				FileStatus f = FileSystem.get(config).getFileStatus(input);
			    if(f.isDir())
			    {
			    	gleaning.loadSequenceDir(args[i], config, true);
			    }
			    else
			    {
			    	gleaning.loadSequenceFile(input, config, true);
			    }
			}
			Path outputPath = new Path(new URI(args[2]));
			// An existing output path stops the run after the inputs are loaded, so nothing is
			// overwritten.
			if(FileSystem.get(config).exists(outputPath))
			{
				Logger.log(LogLevel.ERROR, " Output path already exists ",outputPath);
				return;
			}
			DataOutputStream out  = new DataOutputStream(FileSystem.get(config).create(outputPath));
			date = new Date();
			Logger.log(LogLevel.NOTICE, "Start serilzing the Gleaning file at "+date.toString());
			gleaning.writeBinary(out);
			out.close();
			date = new Date();
			Logger.log(LogLevel.NOTICE, "Finished serilzing the Gleaning file at "+date.toString());
			return;
		}
	}
	static void printHelp()
	{
		System.out.print("\n Usage is as follows : \n");
		System.out.print("\nUsage 1 For converting sequence to binary : GleaningUtilV6 config.xml solution_id  outputBinaryGleaningPath   listOfInputFileOrDir");
		System.out.print("\n                                            solution_id "+ IntAnnotation.SolutionId.BIZREFLEX.getId()+" for bizreflex , "+IntAnnotation.SolutionId.NETREFLEX.getId()+" for netreflex");
		System.out.print("\nUsage 2 parsing binary                    : GleaningUtilV6 binaryGleaningPath");
		System.out.print("\nUsage 3 print binary                      : GleaningUtilV6 binaryGleaningPath  [local output path for printing binary file]");
	}
}
