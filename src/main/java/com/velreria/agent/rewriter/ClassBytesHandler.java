/*
 * Proxy handler that receives class bytes as the second argument and returns either those bytes or
 * the transformer's rewritten version. It checks the shared transformer's disabled flag, records
 * in its instrumenting flag whether rewriting is active, and runs each transform while holding the
 * transformer's lock.
 */
package com.velreria.agent.rewriter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Returns the rewritten class bytes, or the original ones when nothing changed.
 */
final class ClassBytesHandler implements InvocationHandler {

	private ProxyHandlerContext context;

	ClassBytesHandler(final ProxyHandlerContext handlerContext) {
		context = handlerContext;
	}

	@Override
	public final Object invoke(final Object proxy,
								 final Method method,
								 final Object[] args) throws Throwable {

		byte[] classBytes = (byte[]) args[1];
		if (context.transformer.isInstrumentationDisabled()) {
			if (context.transformer.instrumenting) {
				context.transformer.instrumenting = false;
			}
			context.log.info("Instrumentation disabled, no agent present");
		} else {
			context.transformer.instrumenting = true;
			synchronized (context.transformer.lock) {
				TransformResult transformResult = context.transformer.transform(classBytes);
				// The rewritten bytes replace the input only when a result exists, reports
				// instrumentation and carries bytes; any other outcome returns the input
				// unchanged.
				if (transformResult != null
						&& transformResult.isInstrumented()
						&& transformResult.getClassBytes() != null) {
					classBytes = transformResult.getClassBytes();
				}
			}
		}
		return classBytes;
	}

}
