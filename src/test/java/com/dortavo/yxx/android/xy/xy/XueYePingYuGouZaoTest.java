/*
 * Tests, with no Android runtime, which template key XueYePingYuGouZao chooses and which names it
 * fills in. setUp installs keys 1 to 25, leaving out 3. cut, and the split in balance, keep only
 * the part of the result that shows the key and the names.
 */
package com.dortavo.yxx.android.xy.xy;

import static org.junit.Assert.assertEquals;

import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The comment rules, over templates "KEY|${km}|${zsd}|..." that show which key and names were used. */
public class XueYePingYuGouZaoTest {

	@Before
	public void setUp() {
		Map<Integer, String[]> t = new HashMap<Integer, String[]>();
		for (int k = 1; k <= 25; k++) {
			t.put(k, new String[] { k + "|${km}|${zsd}|${xbfw}|${cjflag}|${cjbfb}" });
		}
		// Key 3 is left out so a choice that lands on it returns an empty string.
		t.remove(3);
		XueYeShuJvHuanCun.setKmCommentMap(t);
	}

	private static DataKmZf zf(String kmh, double xbfw) {
		DataKmZf z = new DataKmZf();
		z.setKmh(kmh);
		z.setMc("k" + kmh);
		z.setXbfw(xbfw);
		return z;
	}

	private static String cut(String s) {
		// An empty result is returned as is, since indexOf would give -1 and substring would
		// throw.
		return s.isEmpty() ? s : s.substring(0, s.indexOf("|${xbfw}"));
	}

	/** Knowledge points "jc,zwqk[,bdfl]". */
	private static String one(double xbfw, String... points) {
		List<DataKmZsd> l = new ArrayList<DataKmZsd>();
		for (String s : points) {
			String[] p = s.split(",");
			DataKmZsd d = new DataKmZsd();
			d.setJc(p[0]);
			d.setZwqk(p[1]);
			// The optional third field, bdfl, is null when it is absent.
			d.setBdfl(p.length > 2 ? p[2] : null);
			l.add(d);
		}
		return cut(XueYePingYuGouZao.gouZaoDanKe(zf("1", xbfw), l));
	}

	@Test
	public void singleSubjectNamesItsWeakPointsByBand() {
		String[] p = { "a,优秀", "b,良好", "c,有待加强", "d,薄弱,0.8", "e,薄弱,0.5" };
		assertEquals("5|k1|d,e", one(0.85, p));
		// At 0.85 only the weak points are named; at 0.6 the weak points and the 有待加强 point share
		// one phrase; at 0.25 every point but the excellent one is named.
		assertEquals("6|k1|d,e知识点薄弱及c知识点有待加强", one(0.6, p));
		assertEquals("6|k1|c知识点有待加强", one(0.7, "c,有待加强"));
		assertEquals("7|k1|b,c,d,e", one(0.25, p));
		assertEquals("8|k1|d", one(0.2, p)); // only weak points the class did well in
		assertEquals("1|k1|${zsd}", one(0.9, "a,优秀", "b,良好"));
		assertEquals("4|k1|${zsd}", one(0.1, "e,薄弱,0.5"));
		assertEquals("", one(0.3, "a,优秀")); // no template 3
		String[] many = new String[12];
		for (int i = 0; i < 12; i++) {
			many[i] = i + ",薄弱";
		}
		// Twelve weak points yield only the first ten names.
		assertEquals("5|k1|0,1,2,3,4,5,6,7,8,9", one(0.9, many));
	}

	private static String balance(double total, double... subjects) {
		List<DataKmZf> l = new ArrayList<DataKmZf>();
		// kmh 00 marks the total row; the subjects get kmh 1 upward and the names k1, k2 and so
		// on.
		l.add(zf("00", total));
		for (int i = 0; i < subjects.length; i++) {
			l.add(zf("" + (i + 1), subjects[i]));
		}
		return XueYePingYuGouZao.gouZaoZongFenJunHeng(l).split("\\|\\$\\{zsd")[0];
	}

	@Test
	public void balanceOfTheTotalByItsBandAndTheWidestGaps() {
		// Keys 9 to 12 cover a total of 0.9, keys 13 to 16 a total of 0.7, and keys 17 to 19 lower
		// totals; the subject rates decide the key and name within each group.
		assertEquals("9|k1", balance(0.9, 0.25, 0.5, 0.65, 0.8));
		assertEquals("11|k2", balance(0.9, 0.5, 0.65, 0.8));
		assertEquals("10|k2", balance(0.9, 0.8, 0.5));
		assertEquals("12|${km}", balance(0.9, 0.8, 0.75));
		assertEquals("14|k3", balance(0.7, 0.05, 0.45, 0.25));
		assertEquals("15|k2", balance(0.7, 0.05, 0.45));
		assertEquals("13|k1", balance(0.7, 0.05));
		assertEquals("16|${km}", balance(0.7, 0.6));
		assertEquals("17|k1,k2", balance(0.3, 0.9, 0.05, 0.2));
		assertEquals("18|${km}", balance(0.3, 0.4));
		assertEquals("17|k1", balance(0.1, 0.5));
		assertEquals("19|${km}", balance(0.1, 0.2));
	}

	@Test
	public void balanceWithoutATotalRowOrAnyRows() {
		List<DataKmZf> none = new ArrayList<DataKmZf>();
		assertEquals("19|${km}", XueYePingYuGouZao.gouZaoZongFenJunHeng(none).split("\\|\\$\\{zsd")[0]);
		none.add(zf("1", 0.5));
		none.add(zf("2", 0.1));
		// Without a 00 row, the subjects are still judged and k1 is named, as for a low total.
		assertEquals("17|k1", XueYePingYuGouZao.gouZaoZongFenJunHeng(none).split("\\|\\$\\{zsd")[0]);
	}

	@Test
	public void trackingOfTheTotal() {
		assertEquals("24|", XueYePingYuGouZao.gouZaoZongFenZhuiZong(true).substring(0, 3));
		assertEquals("25|", XueYePingYuGouZao.gouZaoZongFenZhuiZong(false).substring(0, 3));
		DataKmZf z = zf("00", 0.9);
		z.setCj("90");
		z.setXpjf("75");
		// cjbfb is (cj − xpjf) / xpjf: (90 − 75) / 75 = 20.0%, with cjflag 超过; with cj 60 it is
		// (60 − 75) / 75 = −20.0%, with 低于.
		assertEquals("20|${km}|${zsd}|90.0%|超过|20.0%", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z));
		z.setXbfw(0.3);
		z.setCj("60");
		assertEquals("22|${km}|${zsd}|30.0%|低于|-20.0%", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z));
		z.setXbfw(0.6);
		// Only xbfw changes the key: 0.9 gives 20, 0.6 gives 21, 0.3 gives 22 and 0.1 gives 23.
		assertEquals("21|", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z).substring(0, 3));
		z.setXbfw(0.1);
		assertEquals("23|", XueYePingYuGouZao.gouZaoZongFenZhuiZong(z).substring(0, 3));
	}
}
