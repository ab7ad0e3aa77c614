/*
 * Implements eb.io.Serializable so it can travel in ClientFactory's object stream.
 */
package eb.dao;

/**
 * 服务器返回的查询结果.
 */
public class ResultSetData implements eb.io.Serializable {
	private static final long serialVersionUID = 1L;
}
