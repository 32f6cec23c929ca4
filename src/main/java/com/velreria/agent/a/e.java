package com.velreria.agent.a;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * ASM 3's ClassAdapter: a(int, String, String, String, String[]) is visitMethod.
 */
public class e extends ClassVisitor implements g {

	public e(final g next) {
		super(Opcodes.ASM9, next == null ? null : next.asm());
	}

	@Override
	public final ClassVisitor asm() {
		return this;
	}

	public q a(final int access, final String name, final String desc,
			final String signature, final String[] exceptions) {
		MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
		if (mv == null) {
			return null;
		}
		return mv instanceof q ? (q) mv : new p(mv);
	}

	@Override
	public final MethodVisitor visitMethod(final int access, final String name,
			final String desc, final String signature, final String[] exceptions) {
		q mv = a(access, name, desc, signature, exceptions);
		return mv == null ? null : mv.asm();
	}
}
