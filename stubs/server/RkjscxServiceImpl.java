package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dortavo.znfx.rkjs.client.service.RkjscxService;
import com.dortavo.znfx.xscx.shared.model.Vrkkm;
import com.dortavo.znfx.xscx.shared.model.Vrkkmbj;

/**
 * Part of the stand-in server (see StandInServer): what a teacher teaches, from the seed lines
 * xy.rk.USERID=KMH:BJH,... and the classes' 学段 (xy.bj.BJH=name,xdh).
 */
public class RkjscxServiceImpl implements RkjscxService {
	private final School school;

	public RkjscxServiceImpl(School school) {
		this.school = school;
	}

	@Override
	public List<Vrkkm> getRkkmList(String userid, String kmh, int xdh) {
		Map<String, Vrkkm> list = new LinkedHashMap<String, Vrkkm>();
		for (String[] km : teaching(userid, kmh)) {
			if (xdh == -1 || school.classes.get(km[1])[1].equals(String.valueOf(xdh))) {
				Vrkkm v = new Vrkkm();
				v.setKmh(km[0]);
				v.setMc(school.subjects.get(km[0]));
				list.put(km[0], v);
			}
		}
		return new ArrayList<Vrkkm>(list.values());
	}

	@Override
	public List<Vrkkmbj> getRkkmbjList(String userid, String kmh) {
		List<Vrkkmbj> list = new ArrayList<Vrkkmbj>();
		for (String[] km : teaching(userid, kmh)) {
			Vrkkmbj v = new Vrkkmbj();
			v.setKmh(km[0]);
			v.setBjmc(school.classes.get(km[1])[0]);
			list.add(v);
		}
		return list;
	}

	/** The teacher's (subject, class) pairs, of one subject when kmh is given. */
	private List<String[]> teaching(String userid, String kmh) {
		List<String[]> r = new ArrayList<String[]>();
		String[] pairs = school.teaching.get(userid);
		for (int i = 0; pairs != null && i < pairs.length; i++) {
			String[] km = pairs[i].split(":");
			if (kmh == null || kmh.equals(km[0])) {
				r.add(km);
			}
		}
		return r;
	}
}
