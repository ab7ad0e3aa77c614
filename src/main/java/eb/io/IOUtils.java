/*
 * Small helpers: creating an object from a class name and finding this host's address.
 */
package eb.io;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IOUtils {

	public static Object newInstance(String className) throws Exception {
		// Needs a public no-argument constructor.
		return Class.forName(className).newInstance();
	}

	/** 本机第一个非回环的 IPv4 地址, 没有时返回 127.0.0.1 */
	public static String getLocalIp() throws Exception {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(ni.getInetAddresses())) {
				// Four address bytes means IPv4; the first match in enumeration order wins.
				if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
					return a.getHostAddress();
				}
			}
		}
		return "127.0.0.1";
	}
}
