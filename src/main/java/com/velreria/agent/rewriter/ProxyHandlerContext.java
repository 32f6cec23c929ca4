package com.velreria.agent.rewriter;

import com.velreria.agent.rewriter.log.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The dispatcher that code emitted into the dexer classes calls with a key and an array: it
 * passes the array to the handler of the key.
 */
final class ProxyHandlerContext implements InvocationHandler {

	/** System property under which the dispatcher is installed. */
	static final String DISPATCHER = "com.velreria.agent.rewriter.dispatcher";

	static final String DISABLE = "SET_INSTRUMENTATION_DISABLED_FLAG_WANGSU";
	static final String CLASS_BYTES = "CLASS_BYTES";
	static final String LOG = "LOG";
	static final String ANT_DEX_LIBRARY = "ANT_DEX_LIBRARY";

	final DexerTransformer transformer;

	final Log log;

	private final Map<String, InvocationHandler> handlers = new HashMap<String, InvocationHandler>();

	ProxyHandlerContext(final DexerTransformer transformer, final Log log) {
		this.transformer = transformer;
		this.log = log;
		handlers.put(DISABLE, new DisableInstrumentationHandler(this));
		handlers.put(CLASS_BYTES, new ClassBytesHandler(this));
		handlers.put(LOG, new ContextLogHandler(this));
		handlers.put(ANT_DEX_LIBRARY, new AntDexLibraryHandler(this));
	}

	/**
	 * Makes this the dispatcher that rewritten dexer classes call.
	 */
	void install() {
		System.getProperties().put(DISPATCHER, this);
	}

	/**
	 * @param proxy the key; an empty array reaches the handler as null
	 */
	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args)
	throws Throwable {
		InvocationHandler handler = handlers.get(proxy);
		if (handler == null) {
			log.debug("No handler for " + proxy);
			return null;
		}
		return handler.invoke(proxy, method, args == null || args.length == 0 ? null : args);
	}
}
