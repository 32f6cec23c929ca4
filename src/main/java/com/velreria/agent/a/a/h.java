package com.velreria.agent.a.a;

import org.objectweb.asm.commons.Method;

/**
 * ASM 3's commons Method: a() is getName, b() is getDescriptor.
 */
public class h extends Method {

	public h(final String name, final String desc) {
		super(name, desc);
	}

	public String a() {
		return getName();
	}

	public String b() {
		return getDescriptor();
	}
}
