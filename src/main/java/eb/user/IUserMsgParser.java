/*
 * Implementations are named by class in ParamProvider and may throw.
 */
package eb.user;

/**
 * 解析登录时服务器返回的自定义用户消息.
 */
public interface IUserMsgParser {

	void parseUserMsg(String sid, Object userObject) throws Exception;
}
