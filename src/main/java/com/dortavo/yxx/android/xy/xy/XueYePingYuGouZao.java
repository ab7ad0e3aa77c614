/*
 * Builds report sentences about a student's scores by picking a random template from the
 * integer-keyed string arrays returned by XueYeShuJvHuanCun.getKmCommentMap() and filling its
 * ${...} placeholders with String.replaceAll. gouZaoDanKe reads one subject and its
 * knowledge-point list and uses keys 1–8. gouZaoZongFenJunHeng compares each subject with the "00"
 * entry and uses keys 9–19. The two gouZaoZongFenZhuiZong overloads use keys 20–25. Every method
 * is static and keeps no state between calls, so calls can come in any order, and a missing array
 * for a key makes a method return "".
 */
package com.dortavo.yxx.android.xy.xy;

import android.util.Log;

import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * Since every template is filled with replaceAll, the inserted text follows regex replacement
 * rules: a $ or backslash in a name or number is read as group syntax rather than copied as it
 * stands.
 */
public class XueYePingYuGouZao {

	/**
	 * <h2>
	 * 简要描述
	 * </h2>
	 * 生成单课学情描述语
	 */
	public static String gouZaoDanKe(DataKmZf zf,
			List<DataKmZsd> zhishidianfenxiList) {
		// Picks one of four bands on getXbfw(): 0.85 or more, 0.6 or more, 0.25 or more, or below.
		// For example 0.7 falls in the second band. Each band gathers knowledge-point getJc()
		// names into a comma-joined list and uses the first key of its pair (1, 2, 3, 4) when the
		// list is empty, or the second (5, 6, 7, 8) when it is not.
		if (zf.getXbfw() >= 0.85) {
			int boruoSize = 0;
			String boruoName = "";
			String lin = "";
			for (DataKmZsd item : zhishidianfenxiList) {
				// In the top band only "薄弱" entries are gathered. The empty branch skips the other
				// three ratings, and an entry with a null or unknown getZwqk() is skipped too.
				if ("优秀".equals(item.getZwqk()) || "良好".equals(item.getZwqk())
						|| "有待加强".equals(item.getZwqk())) {
				} else if ("薄弱".equals(item.getZwqk())) {
					boruoSize++;
					boruoName += lin + item.getJc();
					lin = ",";
				}
				// Stops after the tenth gathered entry, so ${zsd} names at most ten points and
				// later entries are never read.
				if (boruoSize >= 10) {
					break;
				}
			}
			if (boruoSize == 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(1);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					// Replaces every ${km} with the subject's getMc(). For example, with getXbfw()
					// 0.9 and points X and Y both "薄弱", key 5 is used and ${zsd} becomes "X,Y".
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					return s;
				}
			} else {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(5);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					s = s.replaceAll("\\$\\{zsd\\}", boruoName);
					return s;
				}
			}
		} else if (zf.getXbfw() >= 0.6) {
			// The middle-high band keeps "有待加强" and "薄弱" names in separate lists. One shared
			// counter still caps the two lists together at ten names.
			int boruoSize = 0;
			String boruoName = "";
			String daijiaqiangName = "";

			String boruolin = "";
			String daijiaqianglin = "";
			for (DataKmZsd item : zhishidianfenxiList) {
				if ("优秀".equals(item.getZwqk()) || "良好".equals(item.getZwqk())) {
				} else if ("有待加强".equals(item.getZwqk())) {// 待加强
					boruoSize++;
					daijiaqiangName += daijiaqianglin + item.getJc();
					daijiaqianglin = ",";
				} else if ("薄弱".equals(item.getZwqk())) {// 薄弱
					boruoSize++;
					boruoName += boruolin + item.getJc();
					boruolin = ",";
				}
				if (boruoSize >= 10) {
					break;
				}
			}
			if (boruoSize == 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(2);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					return s;
				}
			} else {// 是否包含待加强
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(6);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					comments = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					// The ${zsd} text depends on which lists are filled. For example, A "薄弱", B
					// "有待加强" and C "薄弱" give "A,C知识点薄弱及B知识点有待加强". If only one list is filled, only
					// its phrase appears.
					if (boruoName.length() == 0) {
						return comments.replaceAll("\\$\\{zsd\\}",
								daijiaqiangName + "知识点有待加强");
					} else {
						if (daijiaqiangName.length() == 0) {
							return comments.replaceAll("\\$\\{zsd\\}",
									boruoName + "知识点薄弱");
						} else {
							return comments.replaceAll("\\$\\{zsd\\}",
									boruoName + "知识点薄弱及" + daijiaqiangName
											+ "知识点有待加强");
						}
					}
				}
			}
		} else if (zf.getXbfw() >= 0.25) {
			// In this band any point rated "良好", "有待加强" or "薄弱" goes into one list. Only "优秀" and
			// unrated entries are left out.
			int boruoSize = 0;
			String boruoName = "";

			String boruolin = "";
			for (DataKmZsd item : zhishidianfenxiList) {
				if ("优秀".equals(item.getZwqk())) {
				} else if ("良好".equals(item.getZwqk())) {
					boruoSize++;
					boruoName += boruolin + item.getJc();
					boruolin = ",";
				} else if ("有待加强".equals(item.getZwqk())) {
					boruoSize++;
					boruoName += boruolin + item.getJc();
					boruolin = ",";
				} else if ("薄弱".equals(item.getZwqk())) {// 薄弱
					boruoSize++;
					boruoName += boruolin + item.getJc();
					boruolin = ",";
				}
				if (boruoSize >= 10) {
					break;
				}
			}
			if (boruoSize == 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(3);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					return s;
				}
			} else {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(7);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					s = s.replaceAll("\\$\\{zsd\\}", boruoName);
					return s;
				}
			}
		} else {
			int boruoSize = 0;
			String boruoName = "";

			String boruolin = "";
			for (DataKmZsd item : zhishidianfenxiList) {
				// The lowest band looks only at points whose getBdfl() parses above 0.7. A null
				// getBdfl() counts as "0", and a non-numeric string makes Double.parseDouble throw
				// NumberFormatException.
				double bdfl = Double.parseDouble(item.getBdfl() == null ? "0"
						: item.getBdfl());
				if (bdfl > 0.7) {
					if ("优秀".equals(item.getZwqk())) {
					} else if ("良好".equals(item.getZwqk())) {
					} else if ("有待加强".equals(item.getZwqk())) {
					} else if ("薄弱".equals(item.getZwqk())) {// 薄弱
						boruoSize++;
						boruoName += boruolin + item.getJc();
						boruolin = ",";
					}
					if (boruoSize >= 10) {
						break;
					}
				}
			}
			// Here an empty list means no point passed both the getBdfl() filter and the "薄弱"
			// test.
			if (boruoSize == 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(4);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					return s;
				}
			} else {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(8);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					String s = comments.replaceAll("\\$\\{km\\}", zf.getMc());
					s = s.replaceAll("\\$\\{zsd\\}", boruoName);
					return s;
				}
			}
		}
	}

	/**
	 * <h2>
	 * 简要描述
	 * </h2>
	 * 多课总分均衡
	 */
	public static String gouZaoZongFenJunHeng(List<DataKmZf> kmzfs) {
		// Stays 0.0 if no entry has getKmh() "00", so every subject is then compared with zero. A
		// null getKmh() throws NullPointerException.
		Double ZFXBFW = 0.0;
		// The arrays have room for every entry; only the first index slots, one per subject other
		// than "00", are filled and read.
		Double PKQK[] = new Double[kmzfs.size()];
		String PKMC[] = new String[kmzfs.size()];
		for (DataKmZf item : kmzfs) {
			if (item.getKmh().equals("00")) {
				ZFXBFW = item.getXbfw();
				break;
			}
		}
		int index = 0;
		// PKQK and PKMC are filled in parallel. Slot i holds the absolute getXbfw() gap and the
		// name of the i-th subject other than "00", and index ends as their count.
		for (DataKmZf item : kmzfs) {
			if (!item.getKmh().equals("00")) {
				PKQK[index] = Math.abs(ZFXBFW.doubleValue() - item.getXbfw());
				PKMC[index] = item.getMc();
				index++;
			}
		}
		int cha60size = 0;
		int cha40size = 0;
		int cha20size = 0;
		int allsize = 0;

		String cha60km = "";
		String cha40km = "";
		String cha20km = "";
		String allkm = "";

		String cha60lin = "";
		String cha40lin = "";
		String cha20lin = "";
		String alllin = "";
		for (int i = 0; i < index; i++) {
			double pk = PKQK[i];
			String pmc = PKMC[i];
			// Each gap lands in at most one bucket and is also added to the all list. Gaps below
			// 0.2 are dropped. With a reference of 0.9, a subject at 0.25 (gap 0.65) goes to
			// cha60, one at 0.6 (gap 0.3) goes to cha20, and one at 0.85 (gap 0.05) goes nowhere.
			if (pk >= 60 || pk >= 0.6) {
				cha60size++;
				cha60km += cha60lin + pmc;
				cha60lin = ",";
				allsize++;
				allkm += alllin + pmc;
				alllin = ",";
			} else if (pk >= 40 || pk >= 0.4) {
				cha40size++;
				cha40km += cha40lin + pmc;
				cha40lin = ",";
				allsize++;
				allkm += alllin + pmc;
				alllin = ",";
			} else if (pk >= 20 || pk >= 0.2) {
				cha20size++;
				cha20km += cha20lin + pmc;
				cha20lin = ",";
				allsize++;
				allkm += alllin + pmc;
				alllin = ",";
			}
		}
		// At a high reference the order of checks is the 0.6+ bucket (key 9), then the 0.2–0.4
		// bucket (key 11), then whatever remains (key 10). At that point only the 0.4–0.6 bucket
		// can be filled, which is why key 10 receives cha40km.
		if (ZFXBFW >= 0.85 || ZFXBFW >= 85) {
			if (cha60size > 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(9);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					// If replaceAll throws, the exception is logged under tag "push" and the
					// template is returned with ${km} left unfilled.
					try {
						comments = comments.replaceAll("\\$\\{km\\}", cha60km);
					} catch (Exception e) {
						Log.e("push", "", e);
					}
					return comments;
				}
			} else if (cha20size > 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(11);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					try {
						comments = comments.replaceAll("\\$\\{km\\}", cha20km);
					} catch (Exception e) {
						Log.e("push", "", e);
					}
					return comments;
				}
			} else if (allsize > 0) {
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(10);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					try {
						comments = comments.replaceAll("\\$\\{km\\}", cha40km);
					} catch (Exception e) {
						Log.e("push", "", e);
					}
					return comments;
				}
			} else {
				// No subject differs by 0.2 or more, so keys 12, 16, 18 and 19 are returned with
				// no substitution.
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(12);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String comments = comment[createRandom(size)];
					return comments;
				}
			}
		} else {
			// At a middle reference the 0.4–0.6 bucket (key 14) comes first, then the 0.2–0.4
			// bucket (key 15). Key 13 is reached only when the 0.6+ bucket alone is filled, so it
			// receives cha60km.
			if (ZFXBFW >= 0.6 || ZFXBFW >= 60) {
				if (cha40size > 0) {
					String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
							.get(14);
					if (comment == null) {
						return "";
					} else {
						int size = comment.length;
						String comments = comment[createRandom(size)];
						comments = comments.replaceAll("\\$\\{km\\}", cha40km);
						return comments;
					}
				} else if (cha20size > 0) {
					String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
							.get(15);
					if (comment == null) {
						return "";
					} else {
						int size = comment.length;
						String comments = comment[createRandom(size)];
						comments = comments.replaceAll("\\$\\{km\\}", cha20km);
						return comments;
					}
				} else if (allsize > 0) {
					String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
							.get(13);
					if (comment == null) {
						return "";
					} else {
						int size = comment.length;
						String comments = comment[createRandom(size)];
						comments = comments.replaceAll("\\$\\{km\\}", cha60km);
						return comments;
					}
				} else {
					String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
							.get(16);
					if (comment == null) {
						return "";
					} else {
						int size = comment.length;
						String comments = comment[createRandom(size)];
						return comments;
					}
				}
			} else {
				// Below a middle reference only whether any subject differs matters. Key 17 gets
				// the full list in both bands, and the only difference is the fallback key: 18 at
				// 0.2 or more, 19 below.
				if (ZFXBFW >= 0.2 || ZFXBFW >= 20) {
					if (allsize > 0) {
						String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
								.get(17);
						if (comment == null) {
							return "";
						} else {
							int size = comment.length;
							String comments = comment[createRandom(size)];
							comments = comments.replaceAll("\\$\\{km\\}",
									allkm);
							return comments;
						}
					} else {
						String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
								.get(18);
						if (comment == null) {
							return "";
						} else {
							int size = comment.length;
							String comments = comment[createRandom(size)];
							return comments;
						}

					}
				} else {
					if (allsize > 0) {
						String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
								.get(17);
						if (comment == null) {
							return "";
						} else {
							int size = comment.length;
							String comments = comment[createRandom(size)];
							comments = comments.replaceAll("\\$\\{km\\}",
									allkm);
							return comments;
						}
					} else {
						String[] comment = XueYeShuJvHuanCun.getKmCommentMap()
								.get(19);
						if (comment == null) {
							return "";
						} else {
							int size = comment.length;
							String comments = comment[createRandom(size)];
							return comments;
						}

					}
				}
			}
		}
	}
	/**
	 * <h2>
	 * 简要描述
	 * </h2>
	 * 总分描述
	 */
	
	public static  String gouZaoZongFenZhuiZong(boolean src){
		
		// Returns a random template from key 24 when src is true and from key 25 otherwise, with
		// no placeholders filled.
		if(src){
			String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(
					24);
			if (comment == null) {
				return "";
			} else {
				int size = comment.length;
				String xuan = comment[createRandom(size)];
				return xuan;
			}
		}else{
			String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(
					25);
			if (comment == null) {
				return "";
			} else {
				int size = comment.length;
				String xuan = comment[createRandom(size)];
				return xuan;
			}
		}
		
		
	}
	/**
	 * <h2>
	 * 简要描述
	 * </h2>
	 * 总分描述
	 */
	
	public static String gouZaoZongFenZhuiZong(DataKmZf zf){
		DecimalFormat df = new DecimalFormat("0.00");
		DecimalFormat df1 = new DecimalFormat("0.0");
		double xbfw=zf.getXbfw();
		// getCj() and getXpjf() must be numeric strings, or Float.parseFloat throws
		// NumberFormatException.
		float cj = Float.parseFloat(zf.getCj());
		float xpjf =Float.parseFloat(zf.getXpjf());
		// ${cjl} is the relative gap rounded to two decimals by DecimalFormat's default half-even
		// mode, then parsed back to a float. For example, cj 90 and xpjf 80 give 0.125, formatted
		// as "0.12", so ${cjl} becomes "0.12". cj 72 gives -0.1, formatted as "-0.10", and it
		// prints as "-0.1".
		String ss=df.format((cj-xpjf)/xpjf);
		float cjl=Float.parseFloat(ss);
		// The bands use getXbfw() at 0.85, 0.6 and 0.2, picking keys 20, 21, 22 and 23. All four
		// fill the same placeholders in the same way.
		if(xbfw>=0.85||xbfw>=85){
			String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(
					20);
			if (comment == null) {
				return "";
			} else {
				int size = comment.length;
				String xuan = comment[createRandom(size)];
				// ${xbfw} is the percentile scaled to percent, so 0.9 shows as "90.0%".
				xuan=xuan.replaceAll("\\$\\{xbfw\\}",""+df1.format(xbfw*100)+"%");
				xuan=xuan.replaceAll("\\$\\{cjl\\}",""+cjl);
				// The unrounded scores decide the wording, so a gap such as -0.004, which rounds
				// to -0.0, still reads as 低于.
				if(cj>=xpjf){
					xuan=xuan.replaceAll("\\$\\{cjflag\\}","超过");
				}else{
					xuan=xuan.replaceAll("\\$\\{cjflag\\}","低于");
				}
				// ${cjbfb} is the same gap as a percentage with one decimal. With cj 90 and xpjf
				// 80 it is "12.5%", and with cj 72 it is "-10.0%".
				xuan=xuan.replaceAll("\\$\\{cjbfb\\}",""+df1.format((cj-xpjf)*100/xpjf)+"%");
				return xuan;
			}
		}else{
			if(xbfw>=0.6||xbfw>=60){
				String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(
						21);
				if (comment == null) {
					return "";
				} else {
					int size = comment.length;
					String xuan = comment[createRandom(size)];
					xuan=xuan.replaceAll("\\$\\{xbfw\\}",""+df1.format(xbfw*100)+"%");
					xuan=xuan.replaceAll("\\$\\{cjl\\}",""+cjl);
					if(cj>=xpjf){
						xuan=xuan.replaceAll("\\$\\{cjflag\\}","超过");
					}else{
						xuan=xuan.replaceAll("\\$\\{cjflag\\}","低于");
					}
					xuan=xuan.replaceAll("\\$\\{cjbfb\\}",""+df1.format((cj-xpjf)*100/xpjf)+"%");
					return xuan;
				}
			}else{
				if(xbfw>=0.2||xbfw>=20){
					String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(
							22);
					if (comment == null) {
						return "";
					} else {
						int size = comment.length;
						String xuan = comment[createRandom(size)];
						xuan=xuan.replaceAll("\\$\\{xbfw\\}",""+df1.format(xbfw*100)+"%");
						xuan=xuan.replaceAll("\\$\\{cjl\\}",""+cjl);
						if(cj>=xpjf){
							xuan=xuan.replaceAll("\\$\\{cjflag\\}","超过");
						}else{
							xuan=xuan.replaceAll("\\$\\{cjflag\\}","低于");
						}
						xuan=xuan.replaceAll("\\$\\{cjbfb\\}",""+df1.format((cj-xpjf)*100/xpjf)+"%");
						return xuan;
					}
				}else{
					String[] comment = XueYeShuJvHuanCun.getKmCommentMap().get(
							23);
					if (comment == null) {
						return "";
					} else {
						int size = comment.length;
						String xuan = comment[createRandom(size)];
						xuan=xuan.replaceAll("\\$\\{xbfw\\}",""+df1.format(xbfw*100)+"%");
						xuan=xuan.replaceAll("\\$\\{cjl\\}",""+cjl);
						if(cj>=xpjf){
							xuan=xuan.replaceAll("\\$\\{cjflag\\}","超过");
						}else{
							xuan=xuan.replaceAll("\\$\\{cjflag\\}","低于");
						}
						xuan=xuan.replaceAll("\\$\\{cjbfb\\}",""+df1.format((cj-xpjf)*100/xpjf)+"%");
						return xuan;
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns a value from 0 to cishu - 1, using a new Random on each call. cishu must be
	 * positive, so an empty template array makes nextInt throw IllegalArgumentException.
	 */
	private static int createRandom(int cishu) {
		Random r = new Random();
		return r.nextInt(cishu);
	}
	
	
}
