/*
 * Proxy handler that sets the shared transformer's instrumentationDisabled flag from the call's
 * first argument and logs the new value.
 */
package com.velreria.agent.rewriter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Disables instrumentation when called with a null first argument.
 */
final class DisableInstrumentationHandler implements InvocationHandler {

	private ProxyHandlerContext context;

	DisableInstrumentationHandler(final ProxyHandlerContext handlerContext) {
		context = handlerContext;
	}

	@Override
	public final Object invoke(final Object proxy,
								 final Method method,
								 final Object[] args)
	throws Throwable {
		// Only a present argument array whose first element is null disables; e.g. (null) gives
		// true, while ("x") or a null array gives false.
		if ((args == null) || (args[0] != null)) {
			context.transformer.instrumentationDisabled = false;
		} else {
			context.transformer.instrumentationDisabled = true;
		}
		context.log.debug("DisableInstrumentation:"
					  + context.transformer.instrumentationDisabled
					  + "("
					  + args
					  + ")");
		return null;
	}
}
