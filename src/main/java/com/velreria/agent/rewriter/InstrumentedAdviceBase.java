package com.velreria.agent.rewriter;

import com.velreria.agent.a.a.a;
import com.velreria.agent.a.q;
import com.velreria.agent.a.t;

public abstract class InstrumentedAdviceBase extends a {

	protected final BytecodeBuilder flags = new BytecodeBuilder(this);

	protected final String internalName;

	/**
	 * @param visitor visitor
	 * @param access flags
	 * @param name method name
	 * @param desc method signature
	 */
	protected InstrumentedAdviceBase(final q visitor,
			final int access, final String name, final String desc) {
		super(visitor, access, name, desc);
		this.internalName = name;
	}

	/**
	 * Adds the {@link SkipInstrumentation} marker before the method code.
	 */
	@Override
	public final void a() {
		// The marker is added before the method body so later passes detect it through
		// ExemptAnnotationVisitor.
		super.a(t.b(SkipInstrumentation.class), false);
		super.a();
	}
}
