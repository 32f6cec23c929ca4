package com.velreria.agent.a;

import org.objectweb.asm.MethodVisitor;

/**
 * ASM 3's MethodVisitor (an interface there) over ASM 9's MethodVisitor class.
 */
public interface q {

	MethodVisitor asm();
}
