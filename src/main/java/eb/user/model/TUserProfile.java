/*
 * Immutable once built; Java deserialization restores both fields without calling the constructor.
 */
package eb.user.model;

/**
 * 用户的一项配置: 名称和值.
 */
public class TUserProfile implements eb.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public TUserProfile(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
