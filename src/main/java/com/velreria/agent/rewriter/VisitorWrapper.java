package com.velreria.agent.rewriter;

import com.velreria.agent.a.q;

interface VisitorWrapper {

	/**
	 * Wraps the visitor of a matched method.
	 */
	q wrapVisitor(q visitor, int access,
									String name,
									String desc);
}
