package com.velreria.agent.rewriter;

import com.velreria.agent.a.a_2;
import com.velreria.agent.a.p;
import com.velreria.agent.a.q;
import com.velreria.agent.a.t;

/**
 * Aborts when a method already carries the {@link SkipInstrumentation} marker.
 */
public final class ExemptAnnotationVisitor extends p {

	public ExemptAnnotationVisitor(final q visitor) {
		super(visitor);
	}

	@Override
	public final a_2 a(final String classNamesr,
								 final boolean compute) {
		// Throwing stops rewriting of a method that already carries the marker, so code is never
		// wrapped twice.
		if (t.b(SkipInstrumentation.class)
			.equals(classNamesr)) {
			throw new AlreadyInstrumentedException();
		}
		return super.a(classNamesr, compute);
	}
}
