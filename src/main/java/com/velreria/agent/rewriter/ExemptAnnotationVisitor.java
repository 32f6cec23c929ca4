/*
 * Keeps a method from being rewritten twice: rewritten methods carry the SkipInstrumentation
 * annotation, and this visitor, which sees each call before the advice visitor behind it, throws
 * AlreadyInstrumentedException when that annotation appears.
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Aborts when a method already carries the {@link SkipInstrumentation} marker.
 */
public final class ExemptAnnotationVisitor extends MethodVisitor {

	public ExemptAnnotationVisitor(final MethodVisitor visitor) {
		super(Opcodes.ASM9, visitor);
	}

	@Override
	public final AnnotationVisitor visitAnnotation(final String desc,
								 final boolean visible) {
		if (Type.getDescriptor(SkipInstrumentation.class)
			.equals(desc)) {
			throw new AlreadyInstrumentedException();
		}
		return super.visitAnnotation(desc, visible);
	}
}
