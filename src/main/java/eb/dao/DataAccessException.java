/*
 * Checked exception; through ClientFactory it arrives unchanged when the method declares it.
 */
package eb.dao;

/**
 * 服务器访问数据出错.
 */
public class DataAccessException extends Exception {
	private static final long serialVersionUID = 1L;
}
