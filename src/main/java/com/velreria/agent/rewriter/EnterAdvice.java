/*
 * Entry-side advice built by VisitorFactory: at the start of each matched method it emits a
 * dispatcher call whose argument array DisableFlagTask fills, paired with the exit call AdviceBase
 * emits.
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.MethodVisitor;

final class EnterAdvice extends AdviceBase {

	private VisitorFactory factory;

	EnterAdvice(final VisitorFactory visitorFactory, final MethodVisitor visitor, final int access,
				   final String name, final String desc) {
		super(visitor, access, name, desc);
		factory = visitorFactory;
	}

	/**
	 * Emitted at method entry.
	 */
	@Override
	protected final void onMethodEnter() {

		factory.transformer.log.debug("Found onMethodEnter in executeDx");
		builder.loadDispatcher()
		.loadKey("SET_INSTRUMENTATION_DISABLED_FLAG_WANGSU")
		.loadArray(new DisableFlagTask(this))
		.invokeDispatcher();
	}
}
