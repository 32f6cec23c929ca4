package com.velreria.agent.rewriter;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.AdviceAdapter;

public abstract class InstrumentedAdviceBase extends AdviceAdapter {

	protected final BytecodeBuilder builder = new BytecodeBuilder(this);

	protected final String methodName;

	/**
	 * @param visitor visitor
	 * @param access flags
	 * @param name method name
	 * @param desc method signature
	 */
	protected InstrumentedAdviceBase(final MethodVisitor visitor,
			final int access, final String name, final String desc) {
		super(Opcodes.ASM9, visitor, access, name, desc);
		this.methodName = name;
	}

	/**
	 * Adds the {@link SkipInstrumentation} marker before the method code.
	 */
	@Override
	public final void visitCode() {
		// The marker is added before the method body so later passes detect it through
		// ExemptAnnotationVisitor.
		super.visitAnnotation(Type.getDescriptor(SkipInstrumentation.class), false);
		super.visitCode();
	}
}
