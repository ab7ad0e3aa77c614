package com.dortavo.yxx.android.xy.xy;

import static org.junit.Assert.assertEquals;

import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The comment rules, over templates that name their key and show the placeholders filled. */
public class XueYePingYuGouZaoTest {

	@Before
	public void setUp() {
		Map<Integer, String[]> t = new HashMap<Integer, String[]>();
		for (int k = 1; k <= 25; k++) {
			t.put(k, new String[] { k + ":${km}/${zsd}/${xbfw}/${cjflag}/${cjbfb}" });
		}
		t.remove(3);
		XueYeShuJvHuanCun.setKmCommentMap(t);
	}

	private static DataKmZf zf(String kmh, String mc, double xbfw) {
		DataKmZf z = new DataKmZf();
		z.setKmh(kmh);
		z.setMc(mc);
		z.setXbfw(xbfw);
		return z;
	}

	private static List<DataKmZsd> points(String... jcZwqkBdfl) {
		List<DataKmZsd> l = new ArrayList<DataKmZsd>();
		for (String s : jcZwqkBdfl) {
			String[] p = s.split(",");
			DataKmZsd d = new DataKmZsd();
			d.setJc(p[0]);
			d.setZwqk(p[1]);
			d.setBdfl(p.length > 2 ? p[2] : null);
			l.add(d);
		}
		return l;
	}

	private static String one(double xbfw, List<DataKmZsd> points) {
		return XueYePingYuGouZao.gouZaoDanKe(zf("02", "数学", xbfw), points);
	}

	@Test
	public void singleSubjectNamesWeakPointsByBand() {
		List<DataKmZsd> p = points("a,优秀", "b,良好", "c,有待加强", "d,薄弱,0.8", "e,薄弱,0.5");
		assertEquals("5:数学/d,e/${xbfw}/${cjflag}/${cjbfb}", one(0.85, p));
		assertEquals("6:数学/d,e知识点薄弱及c知识点有待加强/${xbfw}/${cjflag}/${cjbfb}", one(0.6, p));
		assertEquals("6:数学/c知识点有待加强/${xbfw}/${cjflag}/${cjbfb}", one(0.7, points("c,有待加强")));
		assertEquals("7:数学/b,c,d,e/${xbfw}/${cjflag}/${cjbfb}", one(0.25, p));
		assertEquals("8:数学/d/${xbfw}/${cjflag}/${cjbfb}", one(0.2, p));
		assertEquals("1:数学/${zsd}/${xbfw}/${cjflag}/${cjbfb}", one(0.9, points("a,优秀", "b,良好")));
		assertEquals("4:数学/${zsd}/${xbfw}/${cjflag}/${cjbfb}", one(0.1, points("e,薄弱,0.5")));
		assertEquals("", one(0.3, points("a,优秀")));
		List<DataKmZsd> many = new ArrayList<DataKmZsd>();
		for (int i = 0; i < 12; i++) {
			many.addAll(points(i + ",薄弱"));
		}
		assertEquals("5:数学/0,1,2,3,4,5,6,7,8,9/${xbfw}/${cjflag}/${cjbfb}", one(0.9, many));
	}

	private static String balance(double total, double... subjects) {
		List<DataKmZf> l = new ArrayList<DataKmZf>();
		l.add(zf("00", "总分", total));
		for (int i = 0; i < subjects.length; i++) {
			l.add(zf("0" + (i + 1), "k" + (i + 1), subjects[i]));
		}
		return XueYePingYuGouZao.gouZaoZongFenJunHeng(l).split("/")[0];
	}

	@Test
	public void balanceOfTheTotalByItsBandAndTheWidestGaps() {
		assertEquals("9:k1", balance(0.9, 0.25, 0.5, 0.65, 0.8));
		assertEquals("11:k2", balance(0.9, 0.5, 0.65, 0.8));
		assertEquals("10:k2", balance(0.9, 0.8, 0.5));
		assertEquals("12:${km}", balance(0.9, 0.8, 0.75));
		assertEquals("14:k3", balance(0.7, 0.05, 0.45, 0.25));
		assertEquals("15:k2", balance(0.7, 0.05, 0.45));
		assertEquals("13:k1", balance(0.7, 0.05));
		assertEquals("16:${km}", balance(0.7, 0.6));
		assertEquals("17:k1,k2", balance(0.3, 0.9, 0.05, 0.2));
		assertEquals("18:${km}", balance(0.3, 0.4));
		assertEquals("17:k1", balance(0.1, 0.5));
		assertEquals("19:${km}", balance(0.1, 0.2));
	}

	@Test
	public void trackingOfTheTotal() {
		assertEquals("24", XueYePingYuGouZao.gouZaoZongFenZhuiZong(true).split(":")[0]);
		assertEquals("25", XueYePingYuGouZao.gouZaoZongFenZhuiZong(false).split(":")[0]);
		DataKmZf z = zf("00", "总分", 0.9);
		z.setCj("90");
		z.setXpjf("75");
		assertEquals("20:${km}/${zsd}/0.9%/超过/20.0%", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z));
		z.setXbfw(0.3);
		z.setCj("60");
		assertEquals("22:${km}/${zsd}/0.3%/低于/-20.0%", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z));
		for (double xbfw : new double[] { 0.6, 0.1 }) {
			z.setXbfw(xbfw);
			assertEquals(xbfw == 0.6 ? "21" : "23", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z).split(":")[0]);
		}
	}
}
