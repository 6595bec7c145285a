/*
 * Computes great-circle distance with the haversine formula. getDistanceInRadians returns the
 * central angle between two points given in degrees. getDistance multiplies that angle by the mean
 * Earth radius, scaled into the requested unit.
 */
package com.welmerix.mapred.ner.commons;

public class Utility {
	
	public static double getDistance(double location1Latitude, double location1Longitude, double location2Latitude, double location2Longitude, LengthUnit unit) {
		double degToDistanceFactor = Utility.getDistanceInRadians(location1Latitude, location1Longitude, location2Latitude, location2Longitude);
		return degToDistanceFactor * getRadiusOfEarth(unit);
	}

	public static double getDistanceInRadians(double location1Latitude, double location1Longitude, double location2Latitude, double location2Longitude) {
		double lat1 = Math.toRadians(location1Latitude);
		double lat2 = Math.toRadians(location2Latitude);
		double changeInLatitude = Math.abs(lat2 - lat1);
		double changeInLongitude = Math.abs(Math.toRadians(location2Longitude
				- location1Longitude));
		double a = Math.sin(changeInLatitude / 2)
				* Math.sin(changeInLatitude / 2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.sin(changeInLongitude / 2)
				* Math.sin(changeInLongitude / 2);
		// Example: two equator points one degree of longitude apart give about 0.01745 rad, and
		// 0.01745 × 6371.009 km is about 111.2 km.
		return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	}

	public static double getRadiusOfEarth(LengthUnit unit) {
		return unit.getScaleFactor() * Constants.EARTH_MEAN_RADIUS_KILOMETERS;
	}

}
