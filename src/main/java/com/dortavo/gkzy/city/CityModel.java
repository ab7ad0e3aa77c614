/*
 * Immutable name-and-code pair for one city, built by XmlParserHandler from a city element's name
 * and zipcode attributes.
 */
package com.dortavo.gkzy.city;

/**
 * 市：名称和代码
 */
public class CityModel {
	private String name;
	private String cityCode;

	public CityModel(String name, String cityCode) {
		this.name = name;
		this.cityCode = cityCode;
	}

	public String getName() {
		return name;
	}

	public String getCityCode() {
		return cityCode;
	}
}
