/*
 * Result of one class transform: the class bytes, whether instrumentation happened, and optionally
 * a second class's owner name and bytes. The two-argument constructor leaves both optional fields
 * null, so hasOwnerName then reports false.
 */
package com.velreria.agent.rewriter;

public final class TransformResult {

	private final boolean instrumented;

	private final byte[] classBytes;

	private final String ownerName;

	private final byte[] instrumentedBytes;

	public TransformResult(final byte[] bytes, final String ownerName,
			final byte[] instrumentedBytes, final boolean instrumented) {
		this.classBytes = bytes;
		this.ownerName = ownerName;
		this.instrumentedBytes = instrumentedBytes;
		this.instrumented = instrumented;
	}

	public TransformResult(final byte[] bytes, final boolean instrumented) {
		this(bytes, null, null, instrumented);
	}

	private String getOwnerName() {
		return ownerName;
	}

	private byte[] getInstrumentedBytes() {
		return instrumentedBytes;
	}

	private boolean hasOwnerName() {
		return ownerName != null;
	}

	public final byte[] getClassBytes() {
		return this.classBytes;
	}

	public final boolean isInstrumented() {
		return instrumented;
	}
}
