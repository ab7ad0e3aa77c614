package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Group;
import com.dortavo.jsxx.imp.bean.IMMsg;

/**
 * Part of the stand-in server (see StandInServer): the instant-messaging centre. Each user's friends
 * (seed im.USERID.name, .phone, .friends = user ids) and the messages waiting for each user (seed
 * impush.ID.from, .to, .type 0 chat / 1 group / 4 push, .body; IM ids are userid@domain, a group
 * message comes from qid@domain/sender). listSession hands the waiting messages over once, in ID
 * order. It answers the calls of IMCService that the app makes.
 */
public class IMCServiceImpl {
	private final Properties seed;
	private final Map<String, LinkedList<IMMsg>> waiting = new HashMap<String, LinkedList<IMMsg>>();

	public IMCServiceImpl(Properties seed) {
		this.seed = seed;
		for (String id : new TreeSet<String>(ids(seed, "impush."))) {
			String p = "impush." + id + ".";
			IMMsg m = new IMMsg();
			m.setId(id);
			m.setFrom(seed.getProperty(p + "from"));
			m.setTo(seed.getProperty(p + "to"));
			m.setType(Integer.parseInt(seed.getProperty(p + "type")));
			m.setBody(seed.getProperty(p + "body"));
			queue(m.getTo().split("@")[0]).add(m);
		}
	}

	/** The IDs of the seed lines AREA.ID.FIELD under prefix "AREA.". */
	static List<String> ids(Properties seed, String prefix) {
		List<String> ids = new ArrayList<String>();
		for (String key : seed.stringPropertyNames()) {
			int dot = key.lastIndexOf('.');
			String id = key.startsWith(prefix) && dot > prefix.length() ? key.substring(prefix.length(), dot) : null;
			if (id != null && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private LinkedList<IMMsg> queue(String userid) {
		LinkedList<IMMsg> q = waiting.get(userid);
		if (q == null) {
			q = new LinkedList<IMMsg>();
			waiting.put(userid, q);
		}
		return q;
	}

	/** One group holding the friends of user1. */
	public List<IM_Group> listFriend(String user1) {
		Session.user();
		List<IM_Friend> friends = new ArrayList<IM_Friend>();
		String list = seed.getProperty("im." + user1 + ".friends", "");
		for (String id : list.split(",")) {
			if (id.length() > 0) {
				IM_Friend f = new IM_Friend();
				f.setUserid(id);
				f.setName(seed.getProperty("im." + id + ".name", id));
				f.setPhone(seed.getProperty("im." + id + ".phone"));
				friends.add(f);
			}
		}
		IM_Group g = new IM_Group();
		g.setFriends(friends);
		List<IM_Group> groups = new ArrayList<IM_Group>();
		groups.add(g);
		return groups;
	}

	/** Hands over (and forgets) at most count of the messages waiting for user1, oldest first. */
	public synchronized List<IMMsg> listSession(String user1, int count) {
		Session.user();
		List<IMMsg> list = new ArrayList<IMMsg>();
		LinkedList<IMMsg> q = queue(user1);
		while (!q.isEmpty() && list.size() < count) {
			list.add(q.removeFirst());
		}
		return list;
	}
}
