/*
 * Wraps a list for the object stream; it serializes only if the list and its elements do.
 */
package eb.pub;

import java.util.List;

/**
 * 可序列化的列表包装, 用于远程调用返回一个列表.
 */
public class ListWrap<T> implements eb.io.Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> list;

	public ListWrap(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}
}
