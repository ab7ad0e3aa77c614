package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.jsxx.imc.bean.IM_Qun_Member;
import com.dortavo.jsxx.imc.service.IMCQunService;

/**
 * Part of the stand-in server (see StandInServer): the groups and discussion groups, from the seed
 * lines imqun.QID.mc (name), .lx (0 group, 1 discussion), .members and .online (user ids).
 */
public class IMCQunServiceImpl implements IMCQunService {
	private final Properties seed;

	public IMCQunServiceImpl(Properties seed) {
		this.seed = seed;
	}

	/** The groups userid belongs to, in qid order; members online first, as IM_Qun keeps them. */
	@Override
	public List<IM_Qun> listQun(String userid) {
		Session.user();
		List<IM_Qun> list = new ArrayList<IM_Qun>();
		for (String qid : new TreeSet<String>(IMCServiceImpl.ids(seed, "imqun."))) {
			String p = "imqun." + qid + ".";
			List<String> members = Arrays.asList(seed.getProperty(p + "members").split(","));
			if (!members.contains(userid)) {
				continue;
			}
			List<String> online = Arrays.asList(seed.getProperty(p + "online", "").split(","));
			IM_Qun q = new IM_Qun();
			q.setQid(qid);
			q.setMc(seed.getProperty(p + "mc"));
			q.setLx(Short.parseShort(seed.getProperty(p + "lx")));
			for (int pass = 1; pass >= 0; pass--) {
				for (String id : members) {
					if (online.contains(id) == (pass == 1)) {
						IM_Qun_Member m = new IM_Qun_Member();
						m.setUserid(id);
						m.setStatus((short) pass);
						q.addMember(m);
					}
				}
			}
			list.add(q);
		}
		return list;
	}
}
