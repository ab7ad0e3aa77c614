package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.dortavo.yxx.func.model.Yxx_index;
import com.dortavo.yxx.func.service.YxxIndexService;

/**
 * Part of the stand-in server (see StandInServer): the home page of the school-results side, from
 * the seed lines yxxindex.version and yxxindex.ID.FIELD (see seed.properties). A row with "uty" is
 * given only to users of those types (the session's "uty", set at login). The app loads icons by
 * their address as given, so a seeded icon path is answered as a URL on this server.
 */
public class YxxIndexServiceImpl implements YxxIndexService {
	private static final String[] KEYS = { null, "YXX_AD", "YXX_FUNC", "YXX_NOTICE" };
	private final int version;
	private final String url;
	private final Map<String, Map<String, String>> rows;

	public YxxIndexServiceImpl(Properties seed) {
		version = Integer.parseInt(seed.getProperty("yxxindex.version"));
		url = seed.getProperty("server.url") + "/";
		rows = StandInServer.rows(seed, "yxxindex");
	}

	@Override
	public int queryIndexVersion() {
		return version;
	}

	@Override
	public Map<String, List<Yxx_index>> queryIndexByUser() throws Exception {
		String userid = Session.user();
		String uty = Session.current().get("uty").toString();
		Map<String, List<Yxx_index>> answer = new HashMap<String, List<Yxx_index>>();
		for (Map.Entry<String, Map<String, String>> e : rows.entrySet()) {
			Map<String, String> r = e.getValue();
			if (r.containsKey("uty") && !Arrays.asList(r.get("uty").split(",")).contains(uty)) {
				continue;
			}
			Yxx_index index = new Yxx_index();
			index.setId(e.getKey());
			index.setTy(Short.parseShort(r.get("ty")));
			index.setPxh(Short.parseShort(r.get("pxh")));
			index.setTitle(r.get("title"));
			index.setAct(r.get("act"));
			index.setUrl(r.containsKey("url") ? r.get("url") : "");
			index.setIcon(r.containsKey("icon") ? url + r.get("icon") : "");
			index.setUserId(userid);
			index.setVersion(version);
			String key = KEYS[index.getTy()];
			if (!answer.containsKey(key)) {
				answer.put(key, new ArrayList<Yxx_index>());
			}
			answer.get(key).add(index);
		}
		for (List<Yxx_index> l : answer.values()) {
			Collections.sort(l, new Comparator<Yxx_index>() {
				@Override
				public int compare(Yxx_index a, Yxx_index b) {
					return a.getPxh() - b.getPxh();
				}
			});
		}
		return answer;
	}
}
