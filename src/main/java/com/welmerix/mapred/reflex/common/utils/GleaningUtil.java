/*
 * Command-line entry point that either reads back a binary gleaning file or builds one from
 * sequence inputs through a GleaningHandle. With one or two arguments it reads args[0] and, if a
 * second path is given, prints the content there. With four or more it takes a config XML, a
 * solution id that picks the source and destination cube ids, an output path and one or more input
 * files or directories. It loads the router-id map and SIB data into SibAnnotation first, then
 * loads each input and writes the binary. Failures from file system, XML or parsing calls
 * propagate out of main.
 */
package com.welmerix.mapred.reflex.common.utils;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.GleaningHandle;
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

public class GleaningUtil {

	static Logger Logger = new Logger(GleaningUtil.class);

	public static void main(String[] args)throws Exception {

		Logger.setLogLevel(LogLevel.NOTICE);

		int solution_id = 0;
		int srcCubeId = -1;
		int dstCubeId = -1;
		Configuration config = new Configuration();
		Date date = null;
		// Short-circuit evaluation keeps args[0] from being read when args is empty; exactly three
		// arguments means no inputs were given, so help is shown.
		if (args.length == 0 || args.length == 3
				|| (args.length == 1 && args[0].equalsIgnoreCase("-h")) || args[0].equalsIgnoreCase("-help")) {
			printHelp();
			return;
		}
		else
		{

			if(args.length < 3)
			{
				// In reading mode the cube ids stay at -1, since they are only set once a solution
				// id is parsed.
				GleaningHandle gleaning = new GleaningHandle(srcCubeId,dstCubeId);
				DataInputStream in = new DataInputStream(FileSystem.get(config).open(new Path(args[0])));
				date = new Date();
				Logger.log(LogLevel.NOTICE, "Start reading the Binary Gleaning file at "+date.toString());
			    gleaning.readBinary(in,"NOTICE");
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
			// A non-numeric or unknown solution id prints help and exits before any file is
			// opened.
			try {
				solution_id = Integer.parseInt(args[1]);
				if (solution_id == IntAnnotation.SolutionId.BIZREFLEX
						.getId()) {
					srcCubeId = CubeName.GLEANING_SRC.getId();
					dstCubeId = CubeName.GLEANING_DST.getId();
				} else if (solution_id == IntAnnotation.SolutionId.NETREFLEX
						.getId()) {
					srcCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_SRC
					.getId();
					 dstCubeId = com.welmerix.mapred.reflex.netreflex.cube.CubeName.GLEANING_DST
					.getId();
				} else {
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
			
			GleaningHandle gleaning = new GleaningHandle(srcCubeId,dstCubeId);

			// The config XML is read from the local file system through java.io.File, while every
			// other path goes through the Hadoop FileSystem for the default Configuration.
			JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			Config configFile = (Config) unmarshaller.unmarshal(new File(args[0]));
			String sibFile = configFile.getSib().getFilename();
			String routeridFile = null;
			// Without a routertoid entry, the router map falls back to a fixed default path.
			if(configFile.getRoutertoid() !=null )
			{
				routeridFile = configFile.getRoutertoid().getFilename();
			}
			else
			{
				routeridFile = "/data/_BizreflexCubes/RouterNameToID/routertoidmap";
			}
			// The router map and SIB data are set up before any input is loaded; the map is
			// assigned to a static field of SibAnnotation, so every instance shares it.
			SibAnnotation.routerIdMap=FileParser.parseNameID(new BufferedReader(new InputStreamReader(
					FileSystem.get(config).open(new Path(routeridFile)))));
			SibAnnotation sibann=new SibAnnotation(null, null, null);
			sibann.init(new BufferedReader(new InputStreamReader(
				FileSystem.get(config).open(new Path(new URI(sibFile))))),"WARNING","");
			
			// Inputs start at args[3]; a directory is loaded as a whole, and anything else is
			// loaded as a single sequence file.
			for (int i = 3; i < args.length;i++) {
				Path input = new Path(args[i]);
				FileStatus f = FileSystem.get(config).getFileStatus(input);
			    if(f.isDir())
			    {
			    	gleaning.loadSequenceDir(args[i], config);
			    }
			    else
			    {
			    	gleaning.loadSequenceFile(input, config);
			    }
			}
			Path outputPath = new Path(new URI(args[2]));
			// An existing output is never overwritten: the run logs an error and ends, even though
			// all inputs have already been loaded.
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
		System.out.print("\nUsage 1 For converting sequence to binary : GleaningUtil config.xml solution_id  outputBinaryGleaningPath   listOfInputFileOrDir");
		System.out.print("\n                                            solution_id "+ IntAnnotation.SolutionId.BIZREFLEX.getId()+" for bizreflex , "+IntAnnotation.SolutionId.NETREFLEX.getId()+" for netreflex");
		System.out.print("\nUsage 2 parsing binary                    : GleaningUtil binaryGleaningPath");
		System.out.print("\nUsage 3 print binary                      : GleaningUtil binaryGleaningPath  [local output path for printing binary file]");
	}
}
