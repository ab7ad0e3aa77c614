/*
 * Fills the cache with the logged-in user's groups from the server's group service, keyed by group
 * id, in the order the server lists them.
 */
package com.dortavo.yxx.android.cache;

import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.main.LoginUser;

import java.util.Map;

/**
 * The groups and discussion groups of the logged-in user by group id.
 */
public class IMQunAndDiscusCache extends IMCache<IM_Qun> {
	public static final IMQunAndDiscusCache cache = new IMQunAndDiscusCache();

	public IM_Qun getQun(String qid) {
		return get(qid);
	}

	@Override
	protected void load(Map<String, IM_Qun> m) throws Exception {
		for (IM_Qun q : IMManager.getAppProvider().createIMCQunService().listQun(LoginUser.getUserid())) {
			// A repeated qid keeps one entry, with the last object returned for it.
			m.put(q.getQid(), q);
		}
	}
}
