/*
 * Inherits serializability from ResultSetData; its own serialVersionUID must match the server's.
 */
package eb.dao.paging;

import eb.dao.ResultSetData;

/**
 * 分页的查询结果.
 */
public class PagingResultSetData extends ResultSetData {
	private static final long serialVersionUID = 1L;
}
