package com.dortavo.jsxx.imc.service;

import com.dortavo.jsxx.imc.bean.IM_Qun;

import eb.service.Service;

import java.util.List;

/**
 * 群和讨论组.
 */
public interface IMCQunService extends Service {
	/** 用户所在的群和讨论组, 带成员. */
	List<IM_Qun> listQun(String userid) throws Exception;
}
