package server;

import java.util.Base64;
import java.util.Properties;

import com.dortavo.yxx.ts.model.TTs_tz;
import com.dortavo.yxx.ts.service.TzService;

/**
 * Part of the stand-in server (see StandInServer): the notices, from the seed lines tz.TZID.bt
 * (title), .nr (text) and .pic (the picture, Base64).
 */
public class TzServiceImpl implements TzService {
	private final Properties seed;

	public TzServiceImpl(Properties seed) {
		this.seed = seed;
	}

	/** The notice tzid, or null when there is none. */
	@Override
	public TTs_tz getTz(String tzid) {
		Session.user();
		String p = "tz." + tzid + ".";
		if (seed.getProperty(p + "bt") == null) {
			return null;
		}
		TTs_tz tz = new TTs_tz();
		tz.setBt(seed.getProperty(p + "bt"));
		tz.setNr(seed.getProperty(p + "nr"));
		String pic = seed.getProperty(p + "pic");
		tz.setPic(pic == null ? null : Base64.getDecoder().decode(pic));
		return tz;
	}
}
