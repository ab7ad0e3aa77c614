/*
 * One province's name, code and cities; XmlParserHandler creates it on a province element and
 * appends each following city element to its list.
 */
package com.dortavo.gkzy.city;

import java.util.ArrayList;
import java.util.List;

/**
 * 省：名称、代码和所辖的市
 */
public class ProvinceModel {
	private String name;
	private String proviceCode;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public ProvinceModel(String name, String proviceCode) {
		this.name = name;
		this.proviceCode = proviceCode;
	}

	public String getName() {
		return name;
	}

	public String getProviceCode() {
		return proviceCode;
	}

	/**
	 * Returns the live list, not a copy; the parser adds cities through it.
	 */
	public List<CityModel> getCityList() {
		return cityList;
	}
}
