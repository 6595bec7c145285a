/*
 * Network segments whose toString gives a display label unlike the constant name, such as
 * ONE_X_RTT printing 1xRTT; name() still returns the constant name.
 */
package com.welmerix.mapred.ner.input;

public enum NetworkSegment {

	ONE_X_RTT {
		@Override
		public String toString() {
			return "1xRTT";
		}
	} ,
	
	EVDO {
		@Override
		public String toString() {
			return "EVDO";
		}
	},
	EVDO_HANDSDOWN {
		@Override
		public String toString() {
			return "EVDO HANDSDOWN";
		}
	},
	WIMAX {
		@Override
		public String toString() {
			return "WiMAX";
		}
	},
	UNKNOWN {
		public String toString() {
			return "UNKNOWN";
		}
	};
}
