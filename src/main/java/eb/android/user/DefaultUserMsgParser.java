/*
 * Ignores both arguments; ParamProvider names this class as the parser.
 */
package eb.android.user;

import eb.user.IUserMsgParser;

/**
 * 默认的用户消息解析: 登录时没有自定义消息要解析.
 */
public class DefaultUserMsgParser implements IUserMsgParser {

	@Override
	public void parseUserMsg(String sid, Object userObject) {
	}
}
