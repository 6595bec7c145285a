/*
 * Pairs an int id with an Operator; toString prints both fields.
 */
package com.welmerix.mapred.ner.annotation;

class NodeOperator {
	int id;
	Operator operator;
	
	public NodeOperator(int id, Operator operator) {
		this.id = id;
		this.operator = operator;
	}

	@Override
	public String toString() {
		return "NodeOperator [id=" + id + ", operator=" + operator + "]";
	}
}
