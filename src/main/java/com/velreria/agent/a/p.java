package com.velreria.agent.a;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * ASM 3's MethodAdapter: a(String, boolean) is visitAnnotation.
 */
public class p extends MethodVisitor implements q {

	public p(final q next) {
		super(Opcodes.ASM9, next == null ? null : next.asm());
	}

	p(final MethodVisitor next) {
		super(Opcodes.ASM9, next);
	}

	@Override
	public final MethodVisitor asm() {
		return this;
	}

	public a_2 a(final String desc, final boolean visible) {
		AnnotationVisitor av = super.visitAnnotation(desc, visible);
		return av == null ? null : new a_2(av);
	}

	@Override
	public final AnnotationVisitor visitAnnotation(final String desc, final boolean visible) {
		return a(desc, visible);
	}
}
