/*
 * Turns user session log lines into cube output for a map task. setup derives an epoch from the
 * file name; map parses each line and, in a loop that advances the epoch with
 * TimeUtil.nextMultiple until it reaches one hour past its start, writes one dimension and measure
 * pair per step. The same DimensionSet and MeasureSet instances are refilled and written on every
 * step. Header lines are skipped, and any failure while mapping is rethrown unchecked.
 */
package com.welmerix.mapred.cdn2_2.cdn.input;

import com.google.common.base.Throwables;
import com.welmerix.cdn.input.UserSessionRecord;
import com.welmerix.mapred.cdn2_2.dao.IDNameBiMap;
import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.UserSesssionsMeasures;
import com.welmerix.mapred.cdn2_2.util.DateUtil;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.text.ParseException;

import netreflex.messages.StringNameType;

import org.apache.hadoop.mapreduce.Mapper;

public class UserSessionFileProcessor implements InputFileProcessor<Long> {
	
	/**
	 * Shared by all map calls; every field is set again before each write.
	 */
	private DimensionSet userSessionDimensions;
	private MeasureSet userSessionMeasures;
	
	public UserSessionFileProcessor() {
		userSessionDimensions = new DimensionSet(CubeName.UserSessionsCube);
		userSessionMeasures = new MeasureSet(UserSesssionsMeasures.simpleMeasuresCount, UserSesssionsMeasures.complexMeasuresCount);
	}
	
	/**
	 * Parses the part of the key before the first dot with DateUtil.getDate; a name that fails to
	 * parse is logged and yields 0.
	 */
	public Long setup(Mapper.Context context, String filename) {
		String key = InputFileTypes.getKey(filename);
		String[] inFields = key.split("\\.");		
		try {
			return DateUtil.getDate(inFields[0]);
		} catch (ParseException e) {
			Logger.log(LogLevel.ERROR, "The filename {} doesn't look good.", filename);
			return 0l;
		}	
	}
	
	public void map(Mapper.Context context, RecordParser recordParser, String line, int fileEpoch) {				
		UserSessionRecord  input = null;
		try {
			// A line with "timestamp" starting at index 1 is treated as the header and skipped.
			if (line.indexOf("timestamp") == 1)
				return;
			input = (UserSessionRecord) recordParser.parse(line);
			// The loop covers one hour; a file epoch of 7200 gives an end of 10800.
			int endTime = fileEpoch + 3600;
			int binInterval = CubeName.UserSessionsCube.getBinInterval();
			while(fileEpoch < endTime) {
				final int currentBinTime = (int) TimeUtil.roundDown(fileEpoch, binInterval);
				// Dimensions are the bin time, the ID mapped from the username by the IDNameBiMap
				// singleton, and 1 or 0 for the login status.
				userSessionDimensions.setTsTuple(currentBinTime,
						IDNameBiMap.getInstance().getID(StringNameType.SNT_GENERIC, input.getUsername()),
						(input.isLoginStatus() ? 1 : 0));
				// A login adds 1 to NoOfLogins, anything else adds 1 to NoOfLogouts, and
				// InitSessions is always 0.
				userSessionMeasures.set(UserSesssionsMeasures.InitSessions, 0.0);	
				userSessionMeasures.set(UserSesssionsMeasures.NoOfLogins, input.isLogin() ? 1.0 : 0.0);
				userSessionMeasures.set(UserSesssionsMeasures.NoOfLogouts, input.isLogin() ? 0.0 : 1.0);				
				context.write(userSessionDimensions, userSessionMeasures);
				// The loop ends only because this moves fileEpoch forward toward endTime.
				fileEpoch = (int) TimeUtil.nextMultiple(fileEpoch, binInterval);
			}
		} catch (Exception e) {
			// Throwables.propagate rethrows the exception, wrapping checked ones in a
			// RuntimeException, so it never returns normally.
			Throwables.propagate(e);
		}
	}
}
