package com.velreria.agent.rewriter;

import org.objectweb.asm.MethodVisitor;

final class VisitorFactories {

	/**
	 * Wraps the maven-android-plugin runDex: logs the message at entry; the exit clears the
	 * disable flag.
	 */
	static final class RunDexFactory implements VisitorWrapper {

		private final String message;

		RunDexFactory(final String message) {
			this.message = message;
		}

		@Override
		public final MethodVisitor wrapVisitor(final MethodVisitor visitor, final int access,
				final String name, final String desc) {
			return new AdviceBase(visitor, access, name, desc) {
				@Override
				protected final void onMethodEnter() {
					builder.loadDispatcher()
					.loadKey(ProxyHandlerContext.LOG)
					.loadArray(new LogMessageTask(builder, message))
					.invokeDispatcher();
				}
			};
		}
	}
}
