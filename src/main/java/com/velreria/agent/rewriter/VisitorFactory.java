package com.velreria.agent.rewriter;

import org.objectweb.asm.MethodVisitor;

/**
 * Wraps matched methods with the advice that runs on method entry.
 */
final class VisitorFactory implements VisitorWrapper {

	final DexerTransformer transformer;

	VisitorFactory(final DexerTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	public final MethodVisitor wrapVisitor(final MethodVisitor visitor,
								 final int access, final String name,
								 final String desc) {
		// A new advice wraps each matched method; the factory is passed so the advice can reach
		// the transformer's log.
		return new EnterAdvice(this, visitor, access, name, desc);

	}

}
