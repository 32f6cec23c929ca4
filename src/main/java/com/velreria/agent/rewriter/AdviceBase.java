/*
 * Emits a dispatcher call at every exit of a rewritten method, closing the call that EnterAdvice
 * emits on entry.
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.MethodVisitor;

public abstract class AdviceBase extends InstrumentedAdviceBase {

	protected AdviceBase(final MethodVisitor visitor, final int access,
						 final String name, final String desc) {
		super(visitor, access, name, desc);
	}

	/**
	 * Emitted at method exit.
	 */
	@Override
	protected final void onMethodExit(final int opcode) {
		// AdviceAdapter calls this before each return and before athrow, so exceptional exits emit
		// the call too; the array here gets no elements.
		builder.loadDispatcher()
		.loadKey("SET_INSTRUMENTATION_DISABLED_FLAG_WANGSU")
		.loadArray().invokeDispatcher();
	}
}
