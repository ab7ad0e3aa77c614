/*
 * Builds the ProvinceModel list from SAX start tags: a province element starts a new province, and
 * each city element is added to the province seen last. All other elements, such as the root, are
 * ignored.
 */
package com.dortavo.gkzy.city;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 province_data.xml：
 * &lt;root&gt;&lt;province name zipcode&gt;&lt;city name zipcode/&gt;...
 */
public class XmlParserHandler extends DefaultHandler {
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel province;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Missing attributes come back as null and are stored as null.
		String name = attributes.getValue("name");
		String zipcode = attributes.getValue("zipcode");
		if (qName.equals("province")) {
			province = new ProvinceModel(name, zipcode);
			provinceList.add(province);
		} else if (qName.equals("city")) {
			province.getCityList().add(new CityModel(name, zipcode));
		}
	}
}
