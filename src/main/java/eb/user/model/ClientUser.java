/*
 * The shape ClientLoginUser.user holds; name lookups delegate to the wrapped User.
 */
package eb.user.model;

import java.util.List;

import eb.user.User;

/**
 * 客户端保存的登录信息: 用户, 用户的配置和角色对象(学生, 教师, 家长...).
 */
public class ClientUser implements eb.io.Serializable {
	private static final long serialVersionUID = 1L;
	private User user;
	private List<TUserProfile> vProfile;
	private Object userObject;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getUserid() {
		// Requires user to be set, as does getUserName.
		return user.getUserid();
	}

	public String getUserName() {
		return user.getUserName();
	}

	public List<TUserProfile> getvProfile() {
		return vProfile;
	}

	public void setvProfile(List<TUserProfile> vProfile) {
		this.vProfile = vProfile;
	}

	/**
	 * Must be serializable for this object to serialize.
	 */
	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
