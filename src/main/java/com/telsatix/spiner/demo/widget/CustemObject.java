/*
 * Plain holder of five strings, all empty by default; toString returns data, so any default string
 * rendering shows only that field.
 */
package com.telsatix.spiner.demo.widget;

public class CustemObject {

	public String data = "";
	public String code = "";
	public String oneday = "";
	public String onetime = "";
	public String url = "";

	@Override
	public String toString() {
		return data;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getoneday() {
		return oneday;
	}
	
	public String getonetime() {
		return onetime;
	}
	
	public String geturl() {
		return url;
	}

}
