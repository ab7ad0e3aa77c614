package com.dortavo.gkzy.city;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
	/**
	 * 取项数
	 * 
	 * @return 项数
	 */
	public int getItemsCount();

	/**
	 * 取指定项视图
	 * 
	 * @param index
	 *            此视图的项索引
	 * @param cachedView
	 *            旧的项视图
	 * @param parent
	 *            父视图
	 * @return 项视图，如果项索引不正确，返回 null
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 取空的项视图
	 * 
	 * @param cachedView
	 *            旧的项视图
	 * @param parent
	 *            父视图
	 * @return 空项视图
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册数据观察者
	 * 
	 * @param observer 数据观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 撤消注册数据观察者
	 * 
	 * @param observer 数据观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
