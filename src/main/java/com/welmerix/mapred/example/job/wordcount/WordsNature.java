/*
 * Names of job counters; the word count mapper increments STARTS_WITH_LETTER.
 */
package com.welmerix.mapred.example.job.wordcount;

enum WordsNature {
	STARTS_WITH_DIGIT,
	STARTS_WITH_LETTER,
	ALL;
}
