/*
 * Array-filling task that, when run, pushes its stored message as a string constant onto the
 * operand stack of the method the builder's adapter is writing.
 */
package com.velreria.agent.rewriter;

/**
 * Hands the message to the builder's adapter.
 */
final class LogMessageTask implements Runnable {

	private BytecodeBuilder builder;

	private String message;

	LogMessageTask(final BytecodeBuilder bytecodeBuilder, final String text) {
		builder = bytecodeBuilder;
		message = text;
	}

	@Override
	public final void run() {
		builder.adapter.push(message);
	}

}
