package com.velreria.agent.rewriter;

import com.velreria.agent.a.a.h;
import com.velreria.agent.a.t;

final class DisableFlagTask implements Runnable {

	private EnterAdvice advice;

	DisableFlagTask(final EnterAdvice caske) {
		advice = caske;
	}

	@Override
	public final void run() {
		// The task runs while the array is built: an int argument first, then a class name string,
		// then a type and method pair.
		advice.c(0);
		advice.a("com.mato.sdk.proxy.Proxy");
		advice.b(t.b("org/eclipse/jdt/core/IJavaProject"),
				new h("findType",
						"(Ljava/lang/String;)Lorg/eclipse/jdt/core/IType;"));
	}

}
