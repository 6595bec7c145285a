/*
 * Three-letter month names; getIntMonth maps Jan to 1, Dec to 12.
 */
package com.welmerix.mapred.cdn2_2.util;

enum Months { 	
	Jan,
	Feb,
	Mar,
	Apr,
	May,
	Jun,
	Jul,
	Aug,
	Sep,
	Oct,
	Nov,
	Dec;
	
	int getIntMonth(){
		return ordinal() + 1;
	}
}
