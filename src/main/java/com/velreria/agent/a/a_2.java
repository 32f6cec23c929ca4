package com.velreria.agent.a;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Opcodes;

/**
 * ASM 3's AnnotationVisitor.
 */
public class a_2 extends AnnotationVisitor {

	public a_2(final AnnotationVisitor av) {
		super(Opcodes.ASM9, av);
	}
}
