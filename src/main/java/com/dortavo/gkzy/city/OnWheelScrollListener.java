package com.dortavo.gkzy.city;

/**
 * 滚轮事件监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始事件
	 * @param wheel 滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完成事件
	 * @param wheel 滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
