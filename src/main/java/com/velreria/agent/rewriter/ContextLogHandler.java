/*
 * Proxy handler that writes the first argument's string form to the info log and returns null,
 * doing nothing when the argument array or its first element is null.
 */
package com.velreria.agent.rewriter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Logs the first argument of the call.
 */
final class ContextLogHandler implements InvocationHandler {

	private ProxyHandlerContext context;

	ContextLogHandler(final ProxyHandlerContext handlerContext) {
		context = handlerContext;
	}

	@Override
	public final Object invoke(final Object proxy,
								 final Method method, final Object[] args)
	throws Throwable {
		if ((args != null) && (args[0] != null)) {
			context.log.info(args[0].toString());
		}
		return null;
	}
}
