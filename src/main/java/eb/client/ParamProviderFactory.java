/*
 * One shared ParamProvider, created at class load, for every caller.
 */
package eb.client;

public class ParamProviderFactory {
	private static final ParamProvider provider = new ParamProvider();

	public static ParamProvider getParamProvider() {
		return provider;
	}
}
