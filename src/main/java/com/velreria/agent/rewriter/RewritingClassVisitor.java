package com.velreria.agent.rewriter;

import com.velreria.agent.rewriter.log.Log;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.Method;

import java.util.Map;

/**
 * This adapter class is responsible for instrumenting the bytecode. This
 * requires a {@link VisitorWrapper} implementation in the handlers map.
 *
 */
class RewritingClassVisitor extends ClassVisitor {

	private final Log log;

	private Map<Method, VisitorWrapper> handlers;

	/**
	 * @param log
	 * @param visitor visitor
	 * @param map of handlers
	 */
	public RewritingClassVisitor(final Log log,
								   final ClassVisitor visitor,
								   final Map<Method, VisitorWrapper> map) {
		super(Opcodes.ASM9, visitor);
		this.handlers = map;
		this.log = log;
	}

	/**
	 * Methods found in the handlers map are wrapped by their
	 * {@link VisitorWrapper}.
	 */
	@Override
	public final MethodVisitor visitMethod(final int access, final String name,
			final String desc, final String signature,
			final String[] exceptions) {
		// The next visitor is always created first, so unmatched methods pass through unchanged.
		MethodVisitor visitor = super.visitMethod(access,
									  name,
									  desc,
									  signature,
									  exceptions);
		// Lookup uses name plus descriptor; overloads not in the map are not wrapped.
		VisitorWrapper wrapVisitor = handlers.get(new Method(name,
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
