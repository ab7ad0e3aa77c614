package com.dortavo.gkzy.city;

/**
 * 滚轮改变事件监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 当前项改变事件
	 * @param wheel WheelView
	 * @param oldValue 旧的值
	 * @param newValue 新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
