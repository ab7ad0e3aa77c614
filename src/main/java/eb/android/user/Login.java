/*
 * Logs a user in against a remote login service and keeps the result as the process-wide client
 * user. The Activity-based overloads read device details, check the network and run the blocking
 * login on a ProgressExecutor, whose doResult branches on the returned status. The blocking login
 * calls the service, saves the credentials and device details in AppParam, then passes the
 * LoginUser to initLoginUser, which fills the static ClientLoginUser fields. forceLogout,
 * autoLogin and logout share that state: autoLogin replays the saved AppParam values, and logout
 * clears ClientLoginUser.user after flagging a normal exit.
 */
package eb.android.user;

import android.app.Activity;
import android.util.Log;

import eb.android.AndroidUtils;
import eb.android.AppParam;
import eb.android.DeviceInfo;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.client.ClientLoginUser;
import eb.client.ParamProvider;
import eb.client.ParamProviderFactory;
import eb.http.HttpClient;
import eb.http.HttpClientManager;
import eb.io.FileUtils;
import eb.io.IOUtils;
import eb.user.AndroidLoginService;
import eb.user.IUserMsgParser;
import eb.user.LoginUser;
import eb.user.User;
import eb.user.UserService;
import eb.user.model.ClientUser;

import java.io.File;

public class Login {
	private static final String TAG = "LOGIN";
	/**
	 * Set once by the static block below; it stays null when the provider names no parser class,
	 * and initLoginUser then skips custom message parsing.
	 */
	public static IUserMsgParser userMsgParser = null;
	static {
		ParamProvider pp = ParamProviderFactory.getParamProvider();
		String userMsgParserImplClass = pp.getUserMsgParserImplClass();
		if (userMsgParserImplClass != null) {
			try {
				// A configured class that cannot be instantiated, for any Throwable, falls back to
				// DefaultUserMsgParser instead of leaving the field null.
				userMsgParser = (IUserMsgParser) IOUtils
						.newInstance(userMsgParserImplClass);
			} catch (Throwable e) {
				Log.v(TAG, "没有定义实现类,使用默认的实现类", e);
				userMsgParser = new DefaultUserMsgParser();
			}
		}
	}

	public static void login(final String userid, final String pwd,
			final boolean checkDevice, final Activity context,
			final DialogAction loginedAction) {
		// Passes useAccount false, so the user-id login is tried first and the account login only
		// if that throws.
		login(userid, pwd, checkDevice, context, loginedAction, false);
	}

	public static void login(final String userid, final String pwd,
			final boolean checkDevice, final Activity context,
			final DialogAction loginedAction, final boolean useAccount) {

		// Device identifiers are read on the calling thread and passed through to the service call
		// and into AppParam.
		DeviceInfo device = new DeviceInfo(context);
		final String deviceId = device.getDeviceId();
		final String model = DeviceInfo.getModel();
		final String simid = device.getSimId();
		final String phone = device.getPhone();
		login(context, userid, pwd, useAccount, deviceId, model, simid, phone,
				checkDevice, loginedAction);

	}

	public static void login(final Activity context, final String userid,
			final String pwd, final boolean useAccount, final String deviceid,
			final String model, final String sim, final String phone,
			final boolean checkDevice, final DialogAction loginedAction) {

		// Without a connection only a toast is shown; no task starts and loginedAction is never
		// called.
		if (!AndroidUtils.isNetworkConnect(context)) {
			DialogUtils
					.showLongToast(context, "您的网络不给力，请检查后再试！");
		} else {
			final String u;
			final String p;
			// u and p are fixed here so the retry after a forced logout reuses the same, possibly
			// upper-cased, user id.
			if (ParamProviderFactory.getParamProvider().isUseUpperUserid()) {
				u = userid.toUpperCase();
				p = pwd;
			} else {
				u = userid;
				p = pwd;
			}
			ProgressExecutor<LoginUser> pe = new ProgressExecutor<LoginUser>(
					context) {
				@Override
				public LoginUser execute() throws Exception {
					// initLoginUser throws for every status except 0 and 2, so those statuses
					// reach this executor as exceptions rather than as a returned LoginUser.
					return Login.login(u, p, deviceid, model, sim, phone,
							checkDevice, useAccount);
				}

				@Override
				public void doResult(final LoginUser lu) {
					// 状态2: 之前已登录且还没退出
					if (lu.getStatus() == 2) {
						// Status 2 means an earlier session is still open; its sessionid and sid
						// are captured for forceLogout.
						String msg = "您之前已登录到系统且还没退出来,\n确实要重新登录吗?\n注意,重新登录后之前登录的用户将不能使用本系统";
						final String sessionid = lu.getSessionId();
						final String sid = lu.getSid();
						if (context != null) {
							DialogUtils.showConfirmDialog(context, "重复登录确认", msg,
									new DialogAction() {
										@Override
										public boolean action() {
											// Confirm path: a failed forced logout is reported but
											// does not stop the retry; logout clears local state,
											// then the full login runs again, including the
											// network check and a fresh device lookup.
											try {
												forceLogout(lu.getUserid(), sid, sessionid);
											} catch (Exception e) {
												DialogUtils.showMessageDialog(
														context, "强制之前登录用户退出失败",
														e);
											}
											Login.logout();
											Login.login(u, p, checkDevice,
													context, loginedAction, useAccount);
											return true;
										}
									}, new DialogAction() {
										@Override
										public boolean action() {
											// Decline path: the local session is dropped and
											// loginedAction is not run.
											Login.logout();
											DialogUtils
													.showMessageDialog(context,
															"您选择了不重新登录");
											return true;
										}
									});
						} else { // 如果不提供界面,就算不启动对话框窗口,相当于用户直接选择重新登录
							// With no Activity there is no confirmation, so the forced logout and
							// retry run as if the user had confirmed.
							try {
								forceLogout(lu.getUserid(), sid, sessionid);
							} catch (Exception e) {
								DialogUtils.showMessageDialog(context,
										"强制之前登录用户退出失败", e);
							}
							Login.logout();
							Login.login(u, p, checkDevice, context,
									loginedAction, useAccount);
						}
					} else if (lu.getStatus() != 0) {
						if (context != null) {
							DialogUtils.showMessageDialog(context, "登录失败，返回值："
									+ lu.getStatus());
						} else {
							Log.d(TAG, "登录失败，返回值: " + lu.getStatus());
						}
					} else {
						// Status 0: initLoginUser has already filled ClientLoginUser, so the
						// action can use the logged-in user.
						loginedAction.action();
					}// end if
				}// end doResult

				@Override
				public void doException(Exception ex) {
					// Falls back to a generic message when the exception carries none.
					String err = ex.getMessage();
					if (err != null) {
						DialogUtils.showMessageDialog(context, err);
					} else {
						DialogUtils.showMessageDialog(context, "登录异常");
					}
				}
			};
			pe.start();
		}
	}

	/**
	 * 登录成功后从服务器获取的是一个LoginUser对象,本方法把这个对象转换成User对象保存在ClientLoginUser.user中
	 * 并调用parseUserMsg解析自定义的消息
	 * 
	 * @param lu
	 * @throws Exception
	 */
	public static void initLoginUser(LoginUser lu) throws Exception {
		// Only status 0 changes shared state; status 2 returns quietly so the caller can offer a
		// forced re-login, and every other status throws with a message for the user.
		if (lu.getStatus() == 0) {
			User user = new User();
			user.setUserid(lu.getUserid());
			user.setSid(lu.getSid());
			user.setUserName(lu.getUserName());
			user.setUty(lu.getUty());
			user.setToken(lu.getToken());
			user.setServerIp(lu.getServerIp());
			user.setServerPort(lu.getServerPort());
			user.setClientIp(lu.getClientIp());
			user.setLocalIp(IOUtils.getLocalIp());

			ClientUser cu = new ClientUser();
			cu.setUser(user);
			cu.setvProfile(lu.getvUserProfile());
			cu.setUserObject(lu.getUserObject());

			ClientLoginUser.user = cu;
			ClientLoginUser.loginTime = lu.getServerTime();
			// The user directory is curDir plus the user id, for example curDir/ABC for user ABC,
			// and it is created before the parser runs.
			ClientLoginUser.userDir = ClientLoginUser.curDir + File.separator
					+ user.getUserid();
			FileUtils.makeDir(ClientLoginUser.userDir);
			if (userMsgParser != null) {
				// Parser failures are only logged, so a faulty custom message never fails the
				// login.
				try {
					userMsgParser.parseUserMsg(lu.getSid(), lu.getUserObject());
				} catch (Exception e) {
					Log.i("TAG", "e=" + e.getMessage());
				}
			}
		} else if (lu.getStatus() == 1) {
			throw new Exception("系统已超过能支持的登录数,\n请与系统管理员联系!");
		} else if (lu.getStatus() == 3) {
			throw new Exception("您已在别的地方登录,系统不允许重复登录.\n如果有问题请联系系统管理员！");
		} else if (lu.getStatus() != 2) { // 状态2(之前已登录且还没退出)不抛异常
			throw new Exception("未知的登录状态：" + lu.getStatus());
		}
	}

	public static LoginUser login(String userid, String pwd, String deviceId,
			String model, String sim, String phone, boolean checkDevice)
			throws Exception {
		return login(userid, pwd, deviceId, model, sim, phone, checkDevice,
				false);
	}

	public static LoginUser login(String userid, String pwd, String deviceId,
			String model, String sim, String phone, boolean checkDevice,
			boolean useAccount) throws Exception {
		AndroidLoginService service = ClientFactory
				.createService(AndroidLoginService.class);
		LoginUser lu = null;
		// With useAccount false, an exception from the user login is swallowed and the account
		// login is tried with the same arguments; only that second failure propagates.
		if (useAccount) {
			lu = service.accountLogin(userid, pwd, deviceId, model, sim, phone,
					checkDevice);
		} else {
			try { // 先按用户登陆方式登陆
				lu = service.login(userid, pwd, deviceId, model, sim, phone,
						checkDevice);
			} catch (Exception e) { // 如果用户登陆失败,就以帐号登陆
				lu = service.accountLogin(userid, pwd, deviceId, model, sim,
						phone, checkDevice);
			}
		}

		// These values are saved before initLoginUser checks the status, so they stay stored even
		// when that check throws; the logout flag is cleared here.
		AppParam.getInstance().setLoginUseAccount(useAccount);
		AppParam.getInstance().setLoginAccount(userid);
		AppParam.getInstance().setLoginPwd(pwd);
		AppParam.getInstance().setLoginDeviceId(deviceId);
		AppParam.getInstance().setLoginModel(model);
		AppParam.getInstance().setLoginSim(sim);
		AppParam.getInstance().setLoginPhone(phone);
		AppParam.getInstance().setLoginCheckDevice(checkDevice);
		AppParam.getInstance().setLogout(false);
		AppParam.getInstance().save();

		initLoginUser(lu);
		return lu;
	}

	public static void forceLogout(String userid, String sid, String sessionid)
			throws Exception {
		// With a null sessionid nothing is sent.
		if (sessionid != null) {
			// The current client is kept while a fresh one carries the earlier session cookie, so
			// the forced logout is sent as the old session; the original client is put back before
			// any failure is rethrown.
			HttpClient hc = HttpClientManager.getInstance().getHttpClient();
			HttpClientManager.getInstance().resetHttpClient();
			HttpClientManager.getInstance().getHttpClient()
					.addRequestHeader("Cookie", sessionid);
			UserService us = ClientFactory.createService(UserService.class);
			boolean isSessionNull = false;
			Exception failure = null;
			try {
				us.fourceLogout(userid);
			} catch (Exception e) {
				String msg = e.getMessage();
				// A message containing the session-lost text is not treated as an error: the
				// server is told instead through setLoginUserFoceLogout, which runs on the
				// restored client.
				if (msg != null && msg.indexOf("会话丢失") >= 0) {
					isSessionNull = true;
				} else {
					failure = e;
				}
			}
			HttpClientManager.getInstance().setHttpClient(hc);
			if (failure != null) {
				throw failure;
			}
			if (isSessionNull) {
				us.setLoginUserFoceLogout(sid, userid);
			}
		}
	}

	public static boolean relogin() throws Exception {
		return autoLogin(false);
	}

	public static boolean autoLogin() throws Exception {
		return autoLogin(true);
	}

	/**
	 * check false, as in relogin, always logs in again; check true logs in only when no user is
	 * held or isSessionInvidate reports an expired session. It returns false only when the saved
	 * account or remembered password is missing, and true otherwise, even when no login was
	 * needed.
	 */
	private static boolean autoLogin(boolean check) throws Exception {
		boolean mustLogin = true;
		if (check) {
			if (ClientLoginUser.user == null) {
				mustLogin = true;
			} else {
				mustLogin = isSessionInvidate();
			}
		}
		if (mustLogin) {
			String userid = AppParam.getInstance().getLoginAccount();
			// The remembered password is used here, not the login password saved by login.
			String pwd = AppParam.getInstance().getRememberPassword();
			if (userid == null || pwd == null) {
				return false;
			}

			boolean useAccount = AppParam.getInstance().isLoginUseAccount();
			String deviceId = AppParam.getInstance().getLoginDeviceId();
			String model = AppParam.getInstance().getLoginModel();
			String sim = AppParam.getInstance().getLoginSim();
			String phone = AppParam.getInstance().getLoginPhone();
			boolean checkDevice = AppParam.getInstance().isLoginCheckDevice();

			AndroidLoginService service = ClientFactory
					.createService(AndroidLoginService.class);
			LoginUser lu = null;
			// Same fallback as the blocking login, but AppParam is not rewritten on this path.
			if (useAccount) {
				lu = service.accountLogin(userid, pwd, deviceId, model, sim,
						phone, checkDevice);
			} else {
				try {
					lu = service.login(userid, pwd, deviceId, model, sim, phone,
							checkDevice);
				} catch (Exception e) {
					lu = service.accountLogin(userid, pwd, deviceId, model, sim, phone, checkDevice);
				}
			}

			// Statuses other than 0 and 2 throw from here; status 2 leaves ClientLoginUser
			// unchanged, yet true is still returned.
			initLoginUser(lu);
		}
		return true;
	}

	// 调用服务时若抛出与会话相关的异常,则认为会话已失效
	public static boolean isSessionInvidate() {
		// Any other exception, or one without a message, counts as a live session, as does a
		// successful call.
		UserService service = ClientFactory
				.createService(UserService.class);
		try {
			service.getValueFromSession("check");
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg != null
					&& (msg.indexOf("会话") >= 0 || msg.indexOf("Session") >= 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The logout flag is saved first and its failure only logged; the server call is made only
	 * while a user is held, and ClientLoginUser.user is cleared even when that call fails.
	 */
	public static void logout() {
		try {
			AppParam.getInstance().setLogout(true);
			AppParam.getInstance().save();
		} catch (Exception e) {
			Log.d(TAG, "设置为正常退出", e);
		}
		if (ClientLoginUser.user != null) {
			UserService us = ClientFactory
					.createService(UserService.class);
			try {
				us.logout(ClientLoginUser.getSid());
			} catch (Throwable e) {
				Log.d(TAG, "注销失败", e);
			}
			ClientLoginUser.user = null;
		}
	}

}
