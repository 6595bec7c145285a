/*
 * Lists three operator kinds: Equals, Contains and NotNull.
 */
package com.welmerix.mapred.ner.annotation;

enum Operator {
	Equals,
	Contains,
	NotNull
}
