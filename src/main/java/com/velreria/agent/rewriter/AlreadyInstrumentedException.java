package com.velreria.agent.rewriter;

/**
 * Thrown while rewriting a method that already carries the {@link SkipInstrumentation} marker.
 */
public class AlreadyInstrumentedException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
