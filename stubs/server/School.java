package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Part of the stand-in server (see StandInServer): the school of the academic analysis, read from the
 * seed lines xy.* (see seed.properties), and what is computed from its raw item scores: a student's
 * score in a subject or in a part of it (items of one type, knowledge point or block), the total
 * "00", class and school groups, averages, top scores, percentiles and mastery.
 */
class School {
	static final String TOTAL = "00";
	/** Fields of an item: 大题号, 满分, 题型, 知识点, 知识块, 试题号, 正确答案 (only when edited). */
	static final int DTH = 0, MF = 1, TZ = 2, ZSD = 3, ZSK = 4, STH = 5, ANSWER = 6;
	final Map<String, String> subjects = new TreeMap<String, String>();
	final Map<String, List<String[]>> items = new HashMap<String, List<String[]>>();
	/** Class of each student; name and 学段 of each class. */
	final Map<String, String> studentClass = new TreeMap<String, String>();
	final Map<String, String[]> classes = new HashMap<String, String[]>();
	/** Exams by number: name, status, subjects with scanned answer sheets ("/" between). */
	final TreeMap<Integer, String[]> tests = new TreeMap<Integer, String[]>();
	private final Map<String, double[]> scores = new HashMap<String, double[]>();
	/** Per teacher: "KMH:BJH" pairs. */
	final Map<String, String[]> teaching = new HashMap<String, String[]>();
	final Map<Integer, String[]> comments = new HashMap<Integer, String[]>();
	final Map<Short, String> xd = new TreeMap<Short, String>();

	School(Properties seed) {
		Map<String, TreeMap<Integer, String[]>> byXth = new HashMap<String, TreeMap<Integer, String[]>>();
		for (String key : seed.stringPropertyNames()) {
			String[] k = key.split("\\.");
			String v = seed.getProperty(key);
			if (!k[0].equals("xy")) {
				continue;
			} else if (k[1].equals("km")) {
				subjects.put(k[2], v);
			} else if (k[1].equals("item")) {
				if (!byXth.containsKey(k[2])) {
					byXth.put(k[2], new TreeMap<Integer, String[]>());
				}
				byXth.get(k[2]).put(Integer.valueOf(k[3]), v.split(","));
			} else if (k[1].equals("bj")) {
				classes.put(k[2], v.split(","));
			} else if (k[1].equals("student")) {
				studentClass.put(k[2], v);
			} else if (k[1].equals("test")) {
				tests.put(Integer.valueOf(k[2]), v.split(",", -1));
			} else if (k[1].equals("score")) {
				String[] s = v.split(",");
				double[] d = new double[s.length];
				for (int i = 0; i < s.length; i++) {
					d[i] = Double.parseDouble(s[i]);
				}
				scores.put(k[2] + "." + k[3] + "." + k[4], d);
			} else if (k[1].equals("rk")) {
				teaching.put(k[2], v.split(","));
			} else if (k[1].equals("comment")) {
				comments.put(Integer.valueOf(k[2]), v.split("\\|"));
			} else if (k[1].equals("xd")) {
				xd.put(Short.valueOf(k[2]), v);
			}
		}
		for (Map.Entry<String, TreeMap<Integer, String[]>> e : byXth.entrySet()) {
			items.put(e.getKey(), new ArrayList<String[]>(e.getValue().values()));
		}
	}

	/**
	 * The student's score in the items part (indexes; null: all) of a subject, the total being the
	 * sum of the subjects taken; null when the student did not take it.
	 */
	Double score(int testh, String kmh, String ksh, Collection<Integer> part) {
		if (TOTAL.equals(kmh)) {
			Double sum = null;
			for (String km : subjects.keySet()) {
				Double s = score(testh, km, ksh, null);
				if (s != null) {
					sum = (sum == null ? 0 : sum) + s;
				}
			}
			return sum;
		}
		double[] s = scores.get(testh + "." + kmh + "." + ksh);
		if (s == null) {
			return null;
		}
		double sum = 0;
		for (int i = 0; i < s.length; i++) {
			if (part == null || part.contains(i)) {
				sum += s[i];
			}
		}
		return sum;
	}

	/** Full marks of what score() adds up for the student. */
	double fullMarks(int testh, String kmh, String ksh, Collection<Integer> part) {
		double sum = 0;
		if (TOTAL.equals(kmh)) {
			for (String km : subjects.keySet()) {
				if (score(testh, km, ksh, null) != null) {
					sum += fullMarks(testh, km, ksh, null);
				}
			}
			return sum;
		}
		List<String[]> it = items.get(kmh);
		for (int i = 0; i < it.size(); i++) {
			if (part == null || part.contains(i)) {
				sum += Double.parseDouble(it.get(i)[MF]);
			}
		}
		return sum;
	}

	/** The scores of those of the student's class (or the whole school) who took it. */
	List<Double> group(int testh, String kmh, String ksh, Collection<Integer> part, boolean inClass) {
		List<Double> r = new ArrayList<Double>();
		for (Map.Entry<String, String> e : studentClass.entrySet()) {
			Double s = !inClass || e.getValue().equals(studentClass.get(ksh)) ? score(testh, kmh, e.getKey(), part) : null;
			if (s != null) {
				r.add(s);
			}
		}
		return r;
	}

	/** The item indexes of a subject by the value of one item field, in item order. */
	Map<String, List<Integer>> parts(String kmh, int field) {
		Map<String, List<Integer>> r = new LinkedHashMap<String, List<Integer>>();
		List<String[]> it = items.get(kmh);
		for (int i = 0; i < it.size(); i++) {
			if (!r.containsKey(it.get(i)[field])) {
				r.put(it.get(i)[field], new ArrayList<Integer>());
			}
			r.get(it.get(i)[field]).add(i);
		}
		return r;
	}

	/** The student's school percentile in the subject at the last exam before testh that they took it, or null. */
	Double previousPercentile(int testh, String kmh, String ksh) {
		for (Integer t : tests.headMap(testh, false).descendingKeySet()) {
			Double s = score(t, kmh, ksh, null);
			if (s != null) {
				return percentile(s, group(t, kmh, ksh, null, false));
			}
		}
		return null;
	}

	static double avg(List<Double> l) {
		double sum = 0;
		for (Double d : l) {
			sum += d;
		}
		return l.isEmpty() ? 0 : sum / l.size();
	}

	static double max(List<Double> l) {
		double m = 0;
		for (Double d : l) {
			m = Math.max(m, d);
		}
		return m;
	}

	/** 百分位: the share of the group scoring at most v, two places. */
	static double percentile(double v, List<Double> l) {
		int n = 0;
		for (Double d : l) {
			if (d <= v) {
				n++;
			}
		}
		return round(l.isEmpty() ? 0 : (double) n / l.size());
	}

	static double round(double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** A number as the models carry it: at most two places, no trailing zeros ("85", "6.5"). */
	static String num(double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** 掌握情况 by score rate; items spell the third level "有待 加强" as their screens read it. */
	static String mastery(double rate, boolean item) {
		return rate >= 0.85 ? "优秀" : rate >= 0.7 ? "良好" : rate >= 0.5 ? (item ? "有待 加强" : "有待加强") : "薄弱";
	}
}
