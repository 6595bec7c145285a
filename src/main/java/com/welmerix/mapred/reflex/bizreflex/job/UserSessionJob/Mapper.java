/*
 * Turns comma-separated user session log lines into one record each. The key is the bin-rounded
 * timestamp, user name, hashed session id and host name; the measures are login status and either
 * a start or an end time. setup reads the bin interval (300 if unset) before any map call, and map
 * refills one key set and one measure set for every record it writes.
 */
package com.welmerix.mapred.reflex.bizreflex.job.UserSessionJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.UserSessionDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.UserSessionMeasure;

import java.io.IOException;

import org.apache.hadoop.io.Text;

public class Mapper extends org.apache.hadoop.mapreduce.Mapper<Object, Text, DimensionSet,MeasureSet>
{
	static Logger Logger= new Logger(Mapper.class);
	private DimensionSet UserSession_Keys = UserSessionDimension.newDimensionSet();
	private MeasureSet UserSession_Values = UserSessionMeasure.newMeasureSet();
	static int binInterval;
	
	protected void cleanup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		Logger.log(LogLevel.NOTICE, "Finished task: ");
	}

	public void setup(org.apache.hadoop.mapreduce.Mapper.Context context) {
		binInterval = context.getConfiguration().getInt("com.welmerix.binInterval", 300);
	}

	public void map(Object key, Text value, org.apache.hadoop.mapreduce.Mapper.Context context)throws IOException, InterruptedException
	{
		// Splits on every comma, then blanks out double quotes and trims, so "alice" becomes
		// alice.
		String[] inputFields = value.toString().split("\\,");
		for(int i=0;i<inputFields.length;i++)
			inputFields[i] = inputFields[i].replaceAll("\"", " ").trim();
		// Only rows with exactly six fields are used, in the order timestamp, event, user, status,
		// session id, host; a header row is skipped because its first field contains timestamp.
		if(inputFields.length==6 && !inputFields[0].contains("timestamp"))
		{
			// The key time is the event time rounded down to its bin, e.g. 1000 with a 300
			// interval gives 900, while the measures keep the exact time.
			try {
				/*
					#key
						timestamp
						username
						SessionID
						hostname
					#values
						Login status
						Session start / end time
				*/
				UserSession_Keys.setTimestamp(Long.parseLong(inputFields[0])/binInterval*binInterval);
				UserSessionDimension.UserName.setString(UserSession_Keys, inputFields[2]);
				// The session id is stored as its String hashCode, so distinct ids with equal
				// hashes share a key.
				UserSessionDimension.SessionId.setLong(UserSession_Keys, inputFields[4].hashCode());
				UserSessionDimension.HostName.setString(UserSession_Keys, inputFields[5]);
				
				// Any event other than login, compared case-insensitively, is treated as a session
				// end.
				boolean isLogin = "login".equalsIgnoreCase(inputFields[1]);
				// Status counts as 1 only for the exact lower-case string true.
				UserSessionMeasure.LoginStatus.setLong(UserSession_Values, inputFields[3].equals("true")?1:0);
				if(isLogin)
				{
					UserSessionMeasure.SessionStartTime.setLong(UserSession_Values, Long.parseLong(inputFields[0]));
					UserSessionMeasure.SessionEndTime.setLong(UserSession_Values, 0);
				}
				else
				{
					UserSessionMeasure.SessionStartTime.setLong(UserSession_Values, 0);
					UserSessionMeasure.SessionEndTime.setLong(UserSession_Values, Long.parseLong(inputFields[0]));
				}
				// write serializes the current contents, so refilling the same objects for the
				// next record does not change what was emitted.
				context.write(UserSession_Keys, UserSession_Values);
			} catch (NumberFormatException e) {
				// A non-numeric timestamp drops the line, leaving only a log entry.
				Logger.log(LogLevel.NOTICE, "Wrong format of user session logs");
			}
		}
	}
}
