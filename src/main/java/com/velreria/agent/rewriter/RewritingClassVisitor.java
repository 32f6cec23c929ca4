package com.velreria.agent.rewriter;

import com.velreria.agent.a.a.h;
import com.velreria.agent.a.e;
import com.velreria.agent.a.g;
import com.velreria.agent.a.q;
import com.velreria.agent.rewriter.log.Log;

import java.util.Map;

/**
 * This adapter class is responsible for instrumenting the bytecode. This
 * requires a {@link VisitorWrapper} implementation in the handlers map.
 *
 */
class RewritingClassVisitor extends e {

	private final Log log;

	private Map<h, VisitorWrapper> m;

	/**
	 * @param log
	 * @param visitor visitor
	 * @param map of handlers
	 */
	public RewritingClassVisitor(final Log log,
								   final g visitor,
								   final Map<h, VisitorWrapper> map) {
		super(visitor);
		this.m = map;
		this.log = log;
	}

	/**
	 * Methods found in the handlers map are wrapped by their
	 * {@link VisitorWrapper}.
	 */
	@Override
	public final q a(final int access, final String name,
			final String desc, final String signature,
			final String[] exceptions) {
		// The next visitor is always created first, so unmatched methods pass through unchanged.
		q visitor = super.a(access,
									  name,
									  desc,
									  signature,
									  exceptions);
		// Lookup uses name plus descriptor; overloads not in the map are not wrapped.
		VisitorWrapper wrapVisitor = m.get(new h(name,
				desc));
		if (wrapVisitor != null) {
			// The marker check sits outside the wrapper, so an already marked method aborts before
			// any advice is emitted.
			visitor = new ExemptAnnotationVisitor(
					wrapVisitor.wrapVisitor(visitor,
												  access,
												  name,
												  desc));
		}
		return visitor;
	}

}
