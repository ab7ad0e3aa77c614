package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import eb.android.UpdateService;
import eb.cache.SysparamService;
import eb.client.ClientFactory;
import eb.client.SsoService;

/**
 * Stand-in for the app's remote server: the service back end that eb.client.ClientFactory's proxies
 * call. No registry serves it; this small server on 127.0.0.1 answers the same calls from state held
 * in memory for the run, seeded from stubs/server/seed.properties (UTF-8, read from the working
 * directory).
 *
 * Protocol (see ClientFactory): POST to any path ending in "/service"; the body is Java-serialized
 * String interface name, String method name, Class[] parameter types, Object[] arguments. The answer
 * is a serialized boolean (true: returned normally) followed by the return value or the thrown
 * exception. Sessions are kept by the cookie Session.COOKIE; Session.current() is the calling
 * session while an implementation runs. A GET of PATH (after the base URL) answers the picture of
 * the seed line file.PATH=PNG in Base64, or 404. The seed key server.url holds the base URL.
 */
public class StandInServer {
	private final HttpServer http;
	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Properties seed;

	/** Starts the server on 127.0.0.1 at the port (0: a free port) with every service registered. */
	public static StandInServer start(int port) {
		try {
			StandInServer s = new StandInServer(port);
			s.registerServices();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The one place where each service implementation (a class of its own in this package) is registered. */
	private void registerServices() {
		register(UpdateService.class, new UpdateServiceImpl(seed));
		register(SsoService.class, new SsoServiceImpl());
		register(SysparamService.class, new SysparamServiceImpl(seed));
		register(com.dortavo.jsxx.imc.service.IMCService.class, new IMCServiceImpl(seed));
		register(com.dortavo.jsxx.imc.service.IMCQunService.class, new IMCQunServiceImpl(seed));
		register(com.dortavo.yxx.ts.service.TzService.class, new TzServiceImpl(seed));
		School school = new School(seed);
		register(com.dortavo.znfx.xscx.client.service.XscxService.class, new XscxServiceImpl(school));
		register(com.dortavo.znfx.rkjs.client.service.RkjscxService.class, new RkjscxServiceImpl(school));
		register(com.dortavo.yxx.dy.service.KmService.class, new KmServiceImpl(school));
		register(com.dortavo.yxx.dy.service.OrderService.class, new OrderServiceImpl(seed));
		register(com.dortavo.gktbzy.service.UserService.class, new GkzyUserServiceImpl(seed));
		YxxLoginServiceImpl yxxLogin = new YxxLoginServiceImpl(seed);
		register(eb.user.AndroidLoginService.class, yxxLogin);
		register(eb.user.UserService.class, yxxLogin);
		register(com.dortavo.yxx.func.service.YxxIndexService.class, new YxxIndexServiceImpl(seed));
		register(com.dortavo.jsxx.imc.service.IMCIconService.class, new IMCIconServiceImpl(seed));
	}

	private StandInServer(int port) throws IOException {
		seed = loadSeed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		seed.setProperty("server.url", getUrl());
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					String file = "GET".equals(ex.getRequestMethod()) ? seed.getProperty("file."
							+ ex.getRequestURI().getPath().substring(1)) : null;
					if (file != null) {
						byte[] png = Base64.getDecoder().decode(file);
						ex.getResponseHeaders().set("Content-Type", "image/png");
						ex.sendResponseHeaders(200, png.length);
						ex.getResponseBody().write(png);
						return;
					}
					if (!"POST".equals(ex.getRequestMethod())
							|| !ex.getRequestURI().getPath().endsWith(ClientFactory.PATH)) {
						ex.sendResponseHeaders(404, -1);
						return;
					}
					byte[] answer = answer(session(ex), new ObjectInputStream(ex.getRequestBody()));
					ex.sendResponseHeaders(200, answer.length);
					OutputStream out = ex.getResponseBody();
					out.write(answer);
					out.close();
				} finally {
					ex.close();
				}
			}
		});
	}

	/** A fresh copy of the seed, read from stubs/server/seed.properties. */
	public static Properties loadSeed() throws IOException {
		Properties p = new Properties();
		InputStreamReader r = new InputStreamReader(new FileInputStream("stubs/server/seed.properties"), "UTF-8");
		try {
			p.load(r);
		} finally {
			r.close();
		}
		return p;
	}

	/** The seed lines AREA.ID.FIELD=VALUE of the area, as ID - {FIELD - VALUE}. */
	static Map<String, Map<String, String>> rows(Properties seed, String area) {
		Map<String, Map<String, String>> rows = new HashMap<String, Map<String, String>>();
		for (String key : seed.stringPropertyNames()) {
			String[] k = key.split("\\.");
			if (k.length == 3 && k[0].equals(area)) {
				if (!rows.containsKey(k[1])) {
					rows.put(k[1], new HashMap<String, String>());
				}
				rows.get(k[1]).put(k[2], seed.getProperty(key));
			}
		}
		return rows;
	}

	/**
	 * Registers the implementation of a service interface (replacing any earlier one). It answers
	 * with its own public methods of the same names and parameter types, so it holds only the calls
	 * the app makes.
	 */
	public void register(Class<?> service, Object impl) {
		services.put(service.getName(), impl);
	}

	/** The base URL to put in the system property eb.server.url. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Runs the server alone: java server.StandInServer PORT (from the project directory). */
	public static void main(String[] args) {
		StandInServer s = start(Integer.parseInt(args[0]));
		System.out.println("stand-in server at " + s.getUrl());
	}

	/** The session named by the request's cookie, or a new one announced with Set-Cookie. */
	private Session session(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String pair : header.split(";")) {
					String[] nv = pair.trim().split("=", 2);
					Session s = nv.length == 2 && nv[0].equals(Session.COOKIE) ? sessions.get(nv[1])
							: null;
					if (s != null) {
						return s;
					}
				}
			}
		}
		Session s = new Session(UUID.randomUUID().toString(), sessions);
		sessions.put(s.getId(), s);
		ex.getResponseHeaders().add("Set-Cookie", Session.COOKIE + "=" + s.getId() + "; Path=/");
		return s;
	}

	private byte[] answer(Session session, ObjectInputStream in) throws IOException {
		boolean ok = false;
		Object value;
		Session.CURRENT.set(session);
		try {
			String service = (String) in.readObject();
			String method = (String) in.readObject();
			Class<?>[] types = (Class<?>[]) in.readObject();
			Object[] args = (Object[]) in.readObject();
			Object impl = services.get(service);
			if (impl == null) {
				throw new IllegalStateException("stand-in server has no " + service);
			}
			value = impl.getClass().getMethod(method, types).invoke(impl, args);
			ok = true;
		} catch (InvocationTargetException e) {
			value = e.getCause();
		} catch (Exception e) {
			value = e;
		} finally {
			Session.CURRENT.remove();
		}
		try {
			return serialize(ok, value);
		} catch (IOException e) {
			return serialize(false, e);
		}
	}

	private static byte[] serialize(boolean ok, Object value) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeBoolean(ok);
		out.writeObject(value);
		out.close();
		return bos.toByteArray();
	}
}
