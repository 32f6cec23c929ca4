package com.velreria.agent.a;

import org.objectweb.asm.ClassVisitor;

/**
 * ASM 3's ClassVisitor (an interface there) over ASM 9's ClassVisitor class.
 */
public interface g {

	ClassVisitor asm();
}
