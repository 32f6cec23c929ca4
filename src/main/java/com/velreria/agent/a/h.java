package com.velreria.agent.a;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;

/**
 * ASM 3's ClassWriter: c(String, String) is getCommonSuperClass.
 */
public class h extends ClassWriter implements g {

	public h(final int flags) {
		super(flags);
	}

	@Override
	public final ClassVisitor asm() {
		return this;
	}

	protected String c(final String type1, final String type2) {
		return super.getCommonSuperClass(type1, type2);
	}

	@Override
	protected final String getCommonSuperClass(final String type1, final String type2) {
		return c(type1, type2);
	}
}
