/*
 * Loads the province and city list from the asset province_data.xml into arrays and lookup maps
 * for subclasses that build the picker screens. initProvinceDatas runs a SAX parse with
 * XmlParserHandler, copies each ProvinceModel's name and code into index-aligned arrays, and keys
 * each province's city name and code arrays by the province code. Subclasses call it before
 * reading any of these fields; it never fills the district map.
 */
package com.dortavo.gkzy.city;

import android.app.Activity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区选择界面的基类：initProvinceDatas() 从 assets/province_data.xml 读出省、市、地区
 */
public class CityBaseActivity extends Activity {
	/** 所有省的名称和代码，下标一致 */
	protected String[] mProvinceDatas;
	/**
	 * Index-aligned with mProvinceDatas: mProviceCodeDatas[i] is the code of province
	 * mProvinceDatas[i].
	 */
	protected String[] mProviceCodeDatas;
	/** 省代码 - 省名称 */
	protected Map<String, String> mProvinceDatasMap = new HashMap<String, String>();
	/** 省代码 - 该省所有市的名称、代码 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * City codes per province code, in the same order as the names in mCitisDatasMap.
	 */
	protected Map<String, String[]> mCitisCodeDatasMap = new HashMap<String, String[]>();
	/** 市代码 - 市名称 */
	protected Map<String, String> mCitisAllCodeDatasMap = new HashMap<String, String>();
	/** 市代码 - 该市所有地区的名称（province_data.xml 不含地区，为空） */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * initProvinceDatas does not set these current-selection fields.
	 */
	protected String mCurrentProviceName, mCurrentCityName;
	protected String mCurrentProviceZipCode, mCurrentCityZipCode;

	/**
	 * 从XML获取省，市，地区的数据
	 */
	protected void initProvinceDatas() {
		List<ProvinceModel> provinceList;
		try {
			InputStream input = getAssets().open("province_data.xml");
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
		} catch (Exception e) {
			// Any I/O or parse failure becomes an unchecked exception, so a missing or malformed
			// asset stops the activity instead of leaving the arrays empty.
			throw new RuntimeException("province_data.xml", e);
		}
		mProvinceDatas = new String[provinceList.size()];
		mProviceCodeDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceModel province = provinceList.get(i);
			mProvinceDatas[i] = province.getName();
			mProviceCodeDatas[i] = province.getProviceCode();
			// A repeated province code overwrites the earlier entry in this map and in both city
			// maps, while the arrays keep both entries.
			mProvinceDatasMap.put(province.getProviceCode(), province.getName());
			List<CityModel> cityList = province.getCityList();
			String[] cityNames = new String[cityList.size()];
			String[] cityCodes = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				CityModel city = cityList.get(j);
				cityNames[j] = city.getName();
				cityCodes[j] = city.getCityCode();
				// One flat map across all provinces, so a city code that appears twice keeps the
				// name read last.
				mCitisAllCodeDatasMap.put(city.getCityCode(), city.getName());
			}
			mCitisDatasMap.put(province.getProviceCode(), cityNames);
			mCitisCodeDatasMap.put(province.getProviceCode(), cityCodes);
		}
	}
}
