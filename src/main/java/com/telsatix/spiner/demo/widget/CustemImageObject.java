/*
 * Holds one code string, empty by default, and returns it from toString.
 */
package com.telsatix.spiner.demo.widget;

public class CustemImageObject {

	public String code = "";

	@Override
	public String toString() {
		return code;
	}
}
