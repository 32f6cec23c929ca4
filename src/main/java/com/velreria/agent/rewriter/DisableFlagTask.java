/*
 * Emits, into the entry advice of a rewritten method, code that calls findType with a fixed class
 * name on the method's first argument as an IJavaProject, leaving the resulting IType on the
 * operand stack.
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;

final class DisableFlagTask implements Runnable {

	private EnterAdvice advice;

	DisableFlagTask(final EnterAdvice enterAdvice) {
		advice = enterAdvice;
	}

	@Override
	public final void run() {
		advice.loadArg(0);
		advice.push("com.mato.sdk.proxy.Proxy");
		advice.invokeInterface(Type.getObjectType("org/eclipse/jdt/core/IJavaProject"),
				new Method("findType",
						"(Ljava/lang/String;)Lorg/eclipse/jdt/core/IType;"));
	}

}
