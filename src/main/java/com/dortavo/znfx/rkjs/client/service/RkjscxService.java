package com.dortavo.znfx.rkjs.client.service;

import com.dortavo.znfx.xscx.shared.model.Vrkkm;
import com.dortavo.znfx.xscx.shared.model.Vrkkmbj;

import eb.service.Service;

import java.util.List;

/**
 * 任课教师查询.
 */
public interface RkjscxService extends Service {
	/**
	 * 教师的任课科目.
	 * 
	 * @param kmh
	 *            只取这个科目, null 取全部
	 * @param xdh
	 *            只取这个学段, -1 取全部
	 */
	List<Vrkkm> getRkkmList(String userid, String kmh, int xdh) throws Exception;

	/**
	 * 教师任课科目的班级.
	 * 
	 * @param kmh
	 *            只取这个科目, null 取全部
	 */
	List<Vrkkmbj> getRkkmbjList(String userid, String kmh) throws Exception;
}
