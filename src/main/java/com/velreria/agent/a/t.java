package com.velreria.agent.a;

import org.objectweb.asm.Type;

/**
 * ASM 3's Type, wrapping ASM 9's final Type.
 */
public final class t {

	private final Type type;

	private t(final Type type) {
		this.type = type;
	}

	/** Type.getType(Class) */
	public static t a(final Class<?> c) {
		return new t(Type.getType(c));
	}

	/** Type.getDescriptor(Class) */
	public static String b(final Class<?> c) {
		return Type.getDescriptor(c);
	}

	/** Type.getObjectType(String): from an internal name */
	public static t b(final String internalName) {
		return new t(Type.getObjectType(internalName));
	}

	/** getInternalName() */
	public String b() {
		return type.getInternalName();
	}

	public Type asm() {
		return type;
	}
}
