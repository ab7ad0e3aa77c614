/*
 * Gives each service interface a dynamic proxy whose calls become one serialized request over the
 * shared HttpClient, so the session cookie goes along. Results and exceptions are unpacked and
 * rethrown in the caller's thread.
 */
package eb.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import eb.http.HttpClientManager;

/**
 * 远程服务的客户端. 一次调用以 Java 序列化写出 (接口名, 方法名, 参数类型 Class[], 参数 Object[]),
 * 用 HTTP POST 发送到 getAppURL() + PATH; 回答是序列化的 boolean(成功与否) 加上返回值或服务器抛出的异常.
 */
public class ClientFactory {
	public static final String PATH = "/service";

	@SuppressWarnings("unchecked")
	public static <T> T createService(final Class<T> c) {
		return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] args)
							throws Throwable {
						// toString, equals and hashCode run on the handler locally instead of
						// going to the server.
						if (m.getDeclaringClass() == Object.class) {
							return m.invoke(this, args);
						}
						Throwable t;
						try {
							// For getSysparams() the stream holds "eb.cache.SysparamService",
							// "getSysparams", an empty Class[] and null, since a no-argument call
							// passes null args.
							Object[] r = call(c.getName(), m.getName(),
									m.getParameterTypes(), args);
							if (Boolean.TRUE.equals(r[0])) {
								return r[1];
							}
							t = (Throwable) r[1];
						} catch (Exception e) {
							t = e;
						}
						// 接口方法没有声明的受检异常包装成 RuntimeException, 保留原来的消息
						if (t instanceof RuntimeException || t instanceof Error) {
							throw t;
						}
						// The service interfaces shown declare throws Exception, so for them any
						// checked exception passes unchanged.
						for (Class<?> e : m.getExceptionTypes()) {
							if (e.isInstance(t)) {
								throw t;
							}
						}
						throw new RuntimeException(t.getMessage(), t);
					}
				});
	}

	public static String genSsoUrl(String url, String a, String b) throws Exception {
		return createService(SsoService.class).genSsoUrl(url, a, b);
	}

	private static Object[] call(String service, String method, Class<?>[] types,
			Object[] args) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(service);
		out.writeObject(method);
		out.writeObject(types);
		out.writeObject(args);
		out.close();
		byte[] answer = HttpClientManager.getInstance().getHttpClient().post(
				ParamProviderFactory.getParamProvider().getAppURL() + PATH,
				bos.toByteArray());
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(answer));
		// Read order must match the server's write order: the boolean first, then the object.
		return new Object[] { in.readBoolean(), in.readObject() };
	}
}
