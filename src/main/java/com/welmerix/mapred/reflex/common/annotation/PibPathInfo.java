package com.welmerix.mapred.reflex.common.annotation;

import java.util.ArrayList;

/**
 * Class definition to hold Pib path Information
 */
class PibPathInfo {

	/**
	 * ArrayList representing the path.
	 */
	ArrayList<Short> path;

	/**
	 * Getter for the path attribute.
	 * @return ArrayList path
	 */
	public ArrayList<Short> getPath() {
		return path;
	}

	/**
	 * Setter for the path attribute.
	 * @param path
	 */
	public void setPath(ArrayList<Short> path) {
		this.path = path;
	}

	public String getStringPath() {
		StringBuilder pathStr = new StringBuilder();
		// Joins the router ids with commas, e.g. [3,7,9] gives "3,7,9"; an empty path throws on
		// the last get.
		for (int i = 0; i < path.size() - 1; i++) {
			pathStr.append(path.get(i));
			pathStr.append(",");
		}
		pathStr.append(path.get(path.size() - 1));
		return pathStr.toString();
	}

	@Override
	public String toString() {
		return " Path: " + path;
	}
}
