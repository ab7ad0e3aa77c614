package server;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import com.dortavo.yxx.dy.model.Dy_order;
import com.dortavo.yxx.dy.model.Dy_tc;
import com.dortavo.yxx.dy.model.Dy_tczk;
import com.dortavo.yxx.dy.service.OrderService;

/**
 * Part of the stand-in server (see StandInServer): the subscription plans, the pay providers and
 * each user's orders, from the seed lines order.tc.ID.*, order.pay.ID.* and order.dd.ID.*. Orders
 * are created and cancelled in memory; paying them is not rebuilt.
 */
public class OrderServiceImpl implements OrderService {
	private final Properties seed;
	private final Map<String, Dy_order> orders = new LinkedHashMap<String, Dy_order>();
	private final Map<String, String> owners = new HashMap<String, String>();

	public OrderServiceImpl(Properties seed) {
		this.seed = seed;
		for (String id : ids("order.dd.")) {
			String p = "order.dd." + id + ".";
			add(id, seed.getProperty(p + "userid"), seed.getProperty(p + "tc"),
					Timestamp.valueOf(seed.getProperty(p + "cjsj"))).setZt(
					Integer.parseInt(seed.getProperty(p + "zt")));
		}
	}

	@Override
	public List<Dy_tc> getTcs(int lb) {
		List<Dy_tc> list = new ArrayList<Dy_tc>();
		for (String id : ids("order.tc.")) {
			if (Integer.parseInt(seed.getProperty("order.tc." + id + ".lb")) == lb) {
				list.add(tc(id));
			}
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> getPayProvider(short lx) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String id : ids("order.pay.")) {
			String p = "order.pay." + id + ".";
			if (Short.parseShort(seed.getProperty(p + "lx")) == lx) {
				HashMap<String, Object> m = new HashMap<String, Object>();
				m.put("tgsbh", Integer.valueOf(seed.getProperty(p + "tgsbh")));
				m.put("app_id", seed.getProperty(p + "app_id"));
				list.add(m);
			}
		}
		return list;
	}

	/** An order of the plan named tc.getMc() paid by provider zffs; "" for an unknown plan or provider. */
	@Override
	public synchronized String createOrder(Dy_tc tc, String userid, short zffs, String memo) {
		String user = user(userid);
		boolean provider = false;
		for (String id : ids("order.pay.")) {
			provider |= Short.parseShort(seed.getProperty("order.pay." + id + ".tgsbh")) == zffs;
		}
		for (String id : ids("order.tc.")) {
			if (provider && seed.getProperty("order.tc." + id + ".mc").equals(tc.getMc())) {
				String no = "DD" + (orders.size() + 1);
				add(no, user, id, new Timestamp(System.currentTimeMillis()));
				return no;
			}
		}
		return "";
	}

	/** Cancels an open order (status 0 → 2): 1, or 0 when there is no open order sjid. */
	@Override
	public synchronized int cancelOrder(String sjid) {
		Dy_order o = orders.get(sjid);
		if (o == null || o.getZt() != 0) {
			return 0;
		}
		o.setZt(2);
		return 1;
	}

	@Override
	public synchronized List<Dy_order> getOrders(String userid) {
		String user = user(userid);
		List<Dy_order> list = new ArrayList<Dy_order>();
		for (Dy_order o : orders.values()) {
			if (owners.get(o.getId()).equals(user)) {
				list.add(o);
			}
		}
		Collections.sort(list, new Comparator<Dy_order>() {
			@Override
			public int compare(Dy_order a, Dy_order b) {
				return b.getCjsj().compareTo(a.getCjsj());
			}
		});
		return list;
	}

	/** The user named by the call, else the session's user. */
	private static String user(String userid) {
		if (userid != null && userid.length() > 0) {
			return userid;
		}
		return Session.user();
	}

	private Dy_order add(String id, String user, String tcId, Timestamp cjsj) {
		Dy_order o = new Dy_order();
		o.setId(id);
		o.setTc(tc(tcId));
		o.setCjsj(cjsj);
		o.setJssj(new Timestamp(cjsj.getTime() + 86400000L
				* Integer.parseInt(seed.getProperty("order.tc." + tcId + ".days"))));
		orders.put(id, o);
		owners.put(id, user);
		return o;
	}

	private Dy_tc tc(String id) {
		String p = "order.tc." + id + ".";
		Dy_tc tc = new Dy_tc();
		tc.setMc(seed.getProperty(p + "mc"));
		tc.setMs(seed.getProperty(p + "ms"));
		tc.setJg(Double.parseDouble(seed.getProperty(p + "jg")));
		if (seed.getProperty(p + "zkl") != null) {
			Dy_tczk zk = new Dy_tczk();
			zk.setZkl(Double.parseDouble(seed.getProperty(p + "zkl")));
			tc.setTczk(zk);
		}
		return tc;
	}

	/** The IDs of the seed lines under prefix, in order. */
	private TreeSet<String> ids(String prefix) {
		return new TreeSet<String>(IMCServiceImpl.ids(seed, prefix));
	}
}
