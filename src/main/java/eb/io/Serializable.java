package eb.io;

/**
 * 可在客户端和服务器之间传送的对象.
 */
public interface Serializable extends java.io.Serializable {
}
