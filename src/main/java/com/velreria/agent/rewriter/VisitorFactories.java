package com.velreria.agent.rewriter;

import com.velreria.agent.a.q;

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
		public final q wrapVisitor(final q visitor, final int access,
				final String name, final String desc) {
			return new AdviceBase(visitor, access, name, desc) {
				@Override
				protected final void b() {
					flags.loadDispatcher()
					.loadKey(ProxyHandlerContext.LOG)
					.loadArray(new LogMessageTask(flags, message))
					.invokeDispatcher();
				}
			};
		}
	}
}
