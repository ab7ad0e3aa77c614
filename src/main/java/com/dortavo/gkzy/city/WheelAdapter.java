package com.dortavo.gkzy.city;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
	/**
	 * 字符串长度
	 */
	public int getMaximumLength();
	
	/**
	 * 取项数
	 * 
	 * @return 项数
	 */
	public int getItemsCount();

	/**
	 * 取指定的项
	 * 
	 * @param index
	 *            项索引
	 * @return 项内容，如果项索引不正确，返回 null
	 */
	public String getItem(int index);
}
