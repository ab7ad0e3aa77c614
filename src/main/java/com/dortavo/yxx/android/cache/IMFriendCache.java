/*
 * Fills the cache with every friend of the logged-in user's friend groups, fetched from the
 * server, keyed by the friend's user id.
 */
package com.dortavo.yxx.android.cache;

import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Group;
import com.dortavo.yxx.android.main.LoginUser;

import java.util.Map;

/**
 * The friends of the logged-in user by user id, from all of the user's friend groups.
 */
public class IMFriendCache extends IMCache<IM_Friend> {
	public static final IMFriendCache cache = new IMFriendCache();

	public IM_Friend getFriend(String userid) {
		return get(userid);
	}

	@Override
	protected void load(Map<String, IM_Friend> m) throws Exception {
		for (IM_Group g : IMManager.getAppProvider().createIMCService().listFriend(LoginUser.getUserid())) {
			for (IM_Friend f : g.getFriends()) {
				// A friend who appears in several groups keeps one key. The entry from the later
				// group replaces the object but keeps the position of the first insert.
				m.put(f.getUserid(), f);
			}
		}
	}
}
