package com.dortavo.gkzy.city;

import java.util.ArrayList;
import java.util.List;

/**
 * 市：名称、代码和所辖地区的名称
 */
public class CityModel {
	private String name;
	private String cityCode;
	private List<String> districtList = new ArrayList<String>();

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

	public List<String> getDistrictList() {
		return districtList;
	}
}
