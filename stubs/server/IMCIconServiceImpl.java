package server;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.dortavo.jsxx.imc.bean.IM_Icon;
import com.dortavo.jsxx.imc.service.IMCIconService;

/**
 * Part of the stand-in server (see StandInServer): the users' head pictures, seeded from the lines
 * yxxicon.USERID=a picture in Base64 (icon id USERID-0). Saving needs the user's own session and
 * gives the picture a new icon id.
 */
public class IMCIconServiceImpl implements IMCIconService {
	private final Map<String, IM_Icon> icons = new HashMap<String, IM_Icon>();
	private int saved;

	public IMCIconServiceImpl(Properties seed) {
		for (String key : seed.stringPropertyNames()) {
			if (key.startsWith("yxxicon.")) {
				String userid = key.substring("yxxicon.".length());
				icons.put(userid, icon(userid + "-0", Base64.getDecoder().decode(seed.getProperty(key))));
			}
		}
	}

	private static IM_Icon icon(String iconid, byte[] img) {
		IM_Icon icon = new IM_Icon();
		icon.setIconid(iconid);
		icon.setImg(img);
		return icon;
	}

	@Override
	public synchronized IM_Icon getMyIcon(String userid) {
		return icons.get(userid);
	}

	@Override
	public synchronized String saveMyIcon(String userid, byte[] img) throws Exception {
		if (!userid.equals(Session.current().get("userid"))) {
			throw new Exception("会话丢失，请重新登录");
		}
		IM_Icon icon = icon(userid + "-" + (++saved), img);
		icons.put(userid, icon);
		return icon.getIconid();
	}
}
