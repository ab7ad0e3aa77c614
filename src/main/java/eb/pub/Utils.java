/*
 * Null-tolerant checks; a whitespace-only string counts as empty.
 */
package eb.pub;

import java.util.List;

public class Utils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static <T> T getFirstValue(List<T> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
