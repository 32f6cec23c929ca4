package com.velreria.agent.rewriter;

import org.objectweb.asm.MethodVisitor;

interface VisitorWrapper {

	/**
	 * Wraps the visitor of a matched method.
	 */
	MethodVisitor wrapVisitor(MethodVisitor visitor, int access,
									String name,
									String desc);
}
