package server;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmTz;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;
import com.dortavo.znfx.xscx.shared.model.DataKmZsk;
import com.dortavo.znfx.xscx.shared.model.Txdcode;
import com.dortavo.znfx.xscx.shared.model.Vxsks;

import eb.pub.ListWrap;

/**
 * Part of the stand-in server (see StandInServer): students' results, every figure computed by
 * School from the seeded item scores (xy.*). The student is named by the call (考生号 = student id).
 */
public class XscxServiceImpl implements XscxService {
	private final School school;

	public XscxServiceImpl(School school) {
		this.school = school;
	}

	@Override
	public List<Vxsks> getXsks_size(String ksh, int size) {
		List<Vxsks> list = new ArrayList<Vxsks>();
		for (Integer testh : school.tests.descendingKeySet()) {
			if (list.size() < size && school.score(testh, School.TOTAL, ksh, null) != null) {
				Vxsks ks = new Vxsks();
				ks.setTesth(testh);
				ks.setTestmc(school.tests.get(testh)[0]);
				ks.setKszt(Short.valueOf(school.tests.get(testh)[1]));
				list.add(ks);
			}
		}
		return list;
	}

	@Override
	public List<DataKmZf> queryKs_M(int testh, String ksh, Short kszt) {
		List<String> kms = new ArrayList<String>();
		kms.add(School.TOTAL);
		kms.addAll(school.subjects.keySet());
		List<DataKmZf> list = new ArrayList<DataKmZf>();
		for (String kmh : kms) {
			Double cj = school.score(testh, kmh, ksh, null);
			if (cj == null) {
				continue;
			}
			double mf = school.fullMarks(testh, kmh, ksh, null);
			List<Double> bj = school.group(testh, kmh, ksh, null, true);
			List<Double> xx = school.group(testh, kmh, ksh, null, false);
			DataKmZf z = new DataKmZf();
			z.setTesth(testh);
			z.setKsh(ksh);
			z.setKmh(kmh);
			z.setMc(School.TOTAL.equals(kmh) ? "总分" : school.subjects.get(kmh));
			z.setMf(School.num(mf));
			z.setCj(School.num(cj));
			z.setBpjf(School.num(School.avg(bj)));
			z.setXpjf(School.num(School.avg(xx)));
			z.setBzgf(School.num(School.max(bj)));
			z.setXzgf(School.num(School.max(xx)));
			z.setGrdfl(School.num(cj / mf));
			z.setBdfl(School.num(School.avg(bj) / mf));
			z.setXdfl(School.num(School.avg(xx) / mf));
			z.setBbfw(School.percentile(cj, bj));
			z.setXbfw(School.percentile(cj, xx));
			Double before = school.previousPercentile(testh, kmh, ksh);
			z.setScjtb(before == null ? 0.0 : School.round(z.getXbfw() - before));
			list.add(z);
		}
		return list;
	}

	@Override
	public Map<Integer, String[]> getAllCommentTemplates() {
		return new HashMap<Integer, String[]>(school.comments);
	}

	@Override
	public ListWrap<DataKmSt> queryKmTkSth_M(int testh, String kmh, String ksh) {
		return new ListWrap<DataKmSt>(items(testh, kmh, ksh, true));
	}

	@Override
	public ListWrap<DataKmSt> queryKmst_M(int testh, String kmh, String ksh) {
		return new ListWrap<DataKmSt>(items(testh, kmh, ksh, false));
	}

	/** The student's items (only those whose analysis is edited, or all). */
	private List<DataKmSt> items(int testh, String kmh, String ksh, boolean edited) {
		List<DataKmSt> list = new ArrayList<DataKmSt>();
		if (school.score(testh, kmh, ksh, null) == null) {
			return list;
		}
		List<String[]> it = school.items.get(kmh);
		for (int i = 0; i < it.size(); i++) {
			String[] item = it.get(i);
			if (edited && item.length <= School.ANSWER) {
				continue;
			}
			List<Integer> part = Collections.singletonList(i);
			double cj = school.score(testh, kmh, ksh, part);
			double rate = cj / Double.parseDouble(item[School.MF]);
			DataKmSt st = new DataKmSt();
			st.setXth(i + 1);
			st.setSth(Integer.parseInt(item[School.STH]));
			st.setDth(item[School.DTH]);
			st.setMf(item[School.MF]);
			st.setCj(School.num(cj));
			st.setBpjf(School.num(School.avg(school.group(testh, kmh, ksh, part, true))));
			st.setGrdfl(School.round(rate));
			st.setZwqk(School.mastery(rate, true));
			st.setZdda(item.length > School.ANSWER ? item[School.ANSWER] : null);
			list.add(st);
		}
		return list;
	}

	@Override
	public List<DataKmTz> queryKmTxTz(int testh, String kmh, String ksh) {
		List<DataKmTz> list = new ArrayList<DataKmTz>();
		if (school.score(testh, kmh, ksh, null) != null) {
			for (Map.Entry<String, List<Integer>> e : school.parts(kmh, School.TZ).entrySet()) {
				double mf = school.fullMarks(testh, kmh, ksh, e.getValue());
				DataKmTz tz = new DataKmTz();
				tz.setMc(e.getKey());
				tz.setGrdfl(School.round(school.score(testh, kmh, ksh, e.getValue()) / mf));
				tz.setBdfl(School.round(School.avg(school.group(testh, kmh, ksh, e.getValue(), true)) / mf));
				list.add(tz);
			}
		}
		return list;
	}

	@Override
	public ListWrap<DataKmZsd> queryKmzsd_M(int testh, String kmh, String ksh) {
		List<DataKmZsd> list = new ArrayList<DataKmZsd>();
		if (School.TOTAL.equals(kmh)) { // those of every subject
			for (String km : school.subjects.keySet()) {
				list.addAll(queryKmzsd_M(testh, km, ksh).getList());
			}
		} else if (school.score(testh, kmh, ksh, null) != null) {
			for (Map.Entry<String, List<Integer>> e : school.parts(kmh, School.ZSD).entrySet()) {
				double mf = school.fullMarks(testh, kmh, ksh, e.getValue());
				double cj = school.score(testh, kmh, ksh, e.getValue());
				double bpjf = School.avg(school.group(testh, kmh, ksh, e.getValue(), true));
				DataKmZsd zsd = new DataKmZsd();
				zsd.setJc(e.getKey());
				zsd.setMf(School.num(mf));
				zsd.setCj(School.num(cj));
				zsd.setBpjf(School.num(bpjf));
				zsd.setBdfl(School.num(bpjf / mf));
				zsd.setZwqk(School.mastery(cj / mf, false));
				list.add(zsd);
			}
		}
		return new ListWrap<DataKmZsd>(list);
	}

	@Override
	public ListWrap<DataKmZsk> queryKmzsk_M(int testh, String kmh, String ksh) {
		List<DataKmZsk> list = new ArrayList<DataKmZsk>();
		if (school.score(testh, kmh, ksh, null) != null) {
			for (Map.Entry<String, List<Integer>> e : school.parts(kmh, School.ZSK).entrySet()) {
				double mf = school.fullMarks(testh, kmh, ksh, e.getValue());
				double cj = school.score(testh, kmh, ksh, e.getValue());
				DataKmZsk zsk = new DataKmZsk();
				zsk.setMc(e.getKey());
				zsk.setMf(School.num(mf));
				zsk.setCj(School.num(cj));
				zsk.setBpjf(School.num(School.avg(school.group(testh, kmh, ksh, e.getValue(), true))));
				zsk.setZwqk(School.mastery(cj / mf, false));
				list.add(zsk);
			}
		}
		return new ListWrap<DataKmZsk>(list);
	}

	@Override
	public List<Txdcode> getXdcodes() {
		List<Txdcode> list = new ArrayList<Txdcode>();
		for (Map.Entry<Short, String> e : school.xd.entrySet()) {
			Txdcode xd = new Txdcode();
			xd.setXdh(e.getKey());
			xd.setJssj(Timestamp.valueOf(e.getValue() + " 00:00:00"));
			list.add(xd);
		}
		return list;
	}
}
