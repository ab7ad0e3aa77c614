/*
 * Remote call behind ClientFactory.genSsoUrl, sent with the shared session cookie.
 */
package eb.client;

import eb.service.Service;

/**
 * 单点登录: 服务器为当前会话的用户生成带登录凭据的地址.
 */
public interface SsoService extends Service {

	String genSsoUrl(String url, String a, String b) throws Exception;
}
