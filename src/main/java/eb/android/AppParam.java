/*
 * Keeps the server address, the login credentials, the device details and the logout flag in
 * memory and persists them to the private SharedPreferences file "eb_AppParam". getInstance builds
 * the single instance from the current ZnpcApplication, reading each key with null or false as its
 * default. It rebuilds the instance whenever the application object changes. Setters change memory
 * only, so save must follow for values to survive a restart.
 */
package eb.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortavo.yxx.android.application.ZnpcApplication;

import eb.client.ParamProviderFactory;

/**
 * 应用保存的参数 (规定的服务器地址, 登录信息, 是否已退出); save() 把它们存到应用的 SharedPreferences, 下次启动时读回.
 * 应用对象换了(新的进程, 测试中新的 Application)时重新读入.
 */
public class AppParam {
	private static final String PREFS = "eb_AppParam";
	private static AppParam instance;
	/**
	 * The application context the instance was built from; getInstance compares it by identity to
	 * detect a new application object.
	 */
	private final Context app;
	private final SharedPreferences sp;
	private String specAppUrl;
	private String loginAccount;
	private String loginPwd;
	private boolean loginUseAccount;
	private String loginDeviceId;
	private String loginModel;
	private String loginSim;
	private String loginPhone;
	private boolean loginCheckDevice;
	private boolean logout;

	private AppParam(Context context) {
		app = context;
		sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Goes through the setter so that a stored address reaches the ParamProvider as soon as
		// the parameters load.
		setSpecAppUrl(sp.getString("specAppUrl", null));
		loginAccount = sp.getString("loginAccount", null);
		loginPwd = sp.getString("loginPwd", null);
		loginUseAccount = sp.getBoolean("loginUseAccount", false);
		loginDeviceId = sp.getString("loginDeviceId", null);
		loginModel = sp.getString("loginModel", null);
		loginSim = sp.getString("loginSim", null);
		loginPhone = sp.getString("loginPhone", null);
		loginCheckDevice = sp.getBoolean("loginCheckDevice", false);
		logout = sp.getBoolean("logout", false);
	}

	public static synchronized AppParam getInstance() {
		// Synchronized, so two threads racing on first use get the same instance.
		if (instance == null || instance.app != ZnpcApplication.getInstance()) {
			instance = new AppParam(ZnpcApplication.getInstance());
		}
		return instance;
	}

	public void save() {
		// commit writes synchronously on the calling thread, and putString with null removes the
		// key, so a cleared field reads back as null.
		sp.edit().putString("specAppUrl", specAppUrl).putString("loginAccount", loginAccount)
				.putString("loginPwd", loginPwd).putBoolean("loginUseAccount", loginUseAccount)
				.putString("loginDeviceId", loginDeviceId).putString("loginModel", loginModel)
				.putString("loginSim", loginSim).putString("loginPhone", loginPhone)
				.putBoolean("loginCheckDevice", loginCheckDevice).putBoolean("logout", logout)
				.commit();
	}

	/** 规定的服务器地址, 同时交给 ParamProvider (见 ParamProvider.getAppURL) */
	public void setSpecAppUrl(String specAppUrl) {
		this.specAppUrl = specAppUrl;
		// A null address clears the field but leaves the ParamProvider with whatever URL it
		// already had.
		if (specAppUrl != null) {
			ParamProviderFactory.getParamProvider().setAppUrl(specAppUrl);
		}
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	/** 上次登录成功的密码, 自动重新登录时使用 */
	public String getRememberPassword() {
		// Returns loginPwd, the same value that setLoginPwd stores.
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public boolean isLoginUseAccount() {
		return loginUseAccount;
	}

	public void setLoginUseAccount(boolean loginUseAccount) {
		this.loginUseAccount = loginUseAccount;
	}

	public String getLoginDeviceId() {
		return loginDeviceId;
	}

	public void setLoginDeviceId(String loginDeviceId) {
		this.loginDeviceId = loginDeviceId;
	}

	public String getLoginModel() {
		return loginModel;
	}

	public void setLoginModel(String loginModel) {
		this.loginModel = loginModel;
	}

	public String getLoginSim() {
		return loginSim;
	}

	public void setLoginSim(String loginSim) {
		this.loginSim = loginSim;
	}

	public String getLoginPhone() {
		return loginPhone;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}

	public boolean isLoginCheckDevice() {
		return loginCheckDevice;
	}

	public void setLoginCheckDevice(boolean loginCheckDevice) {
		this.loginCheckDevice = loginCheckDevice;
	}

	public void setLogout(boolean logout) {
		this.logout = logout;
	}
}
