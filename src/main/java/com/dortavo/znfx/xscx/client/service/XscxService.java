package com.dortavo.znfx.xscx.client.service;

import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmTz;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;
import com.dortavo.znfx.xscx.shared.model.DataKmZsk;
import com.dortavo.znfx.xscx.shared.model.Txdcode;
import com.dortavo.znfx.xscx.shared.model.Vxsks;

import eb.pub.ListWrap;
import eb.service.Service;

import java.util.List;
import java.util.Map;

/**
 * 学生成绩查询.
 */
public interface XscxService extends Service {
	/** 学生最近的 size 次考试, 最新的在前. */
	List<Vxsks> getXsks_size(String ksh, int size) throws Exception;

	/** 学生一次考试的各科成绩 (含总分 "00"). */
	List<DataKmZf> queryKs_M(int testh, String ksh, Short kszt) throws Exception;

	/** 评语模板: 模板号 → 可选的评语. */
	Map<Integer, String[]> getAllCommentTemplates() throws Exception;

	/** 一科的试题解析 (题库中已编辑的小题). */
	ListWrap<DataKmSt> queryKmTkSth_M(int testh, String kmh, String ksh) throws Exception;

	/** 一科的小题得分分析. */
	ListWrap<DataKmSt> queryKmst_M(int testh, String kmh, String ksh) throws Exception;

	/** 一科的自定义题组得分率. */
	List<DataKmTz> queryKmTxTz(int testh, String kmh, String ksh) throws Exception;

	/** 一科的知识点得分分析. */
	ListWrap<DataKmZsd> queryKmzsd_M(int testh, String kmh, String ksh) throws Exception;

	/** 一科的知识块得分分析. */
	ListWrap<DataKmZsk> queryKmzsk_M(int testh, String kmh, String ksh) throws Exception;

	/** 全部学段 (XdcodeCache 取用). */
	List<Txdcode> getXdcodes() throws Exception;
}
