/*
 * Lets ASM's ClassWriter find common super classes by loading both classes through the supplied
 * class loader and comparing them with reflection.
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.ClassWriter;

/**
 * Resolves common super classes through the given class loader.
 */
final class CommonSuperClassResolver extends ClassWriter {

	private final ClassLoader loader;

	public CommonSuperClassResolver(final int i,
									  final ClassLoader loader) {
		// 3 is COMPUTE_MAXS | COMPUTE_FRAMES, and frame computation is what makes the writer call
		// getCommonSuperClass.
		super(3);
		this.loader = loader;
	}

	@Override
	protected final String getCommonSuperClass(final String classNameA,
												 final String classNameB) {
		Class<?> classObjA;
		Class<?> classObjB;
		try {
			// Internal names use slashes, so they are turned into dotted names; initialize is
			// true, so loading runs static initialisers.
			classObjA = Class.forName(classNameA.replace('/',
					'.'),
					true, loader);
			classObjB = Class.forName(classNameB.replace('/',
					'.'),
					true, loader);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
		if (classObjA.isAssignableFrom(classObjB)) {
			return classNameA;
		}
		if (classObjB.isAssignableFrom(classObjA)) {
			return classNameB;
		}
		if (classObjA.isInterface() || classObjB.isInterface()) {
			return "java/lang/Object";
		} else {
			// Walks A's superclass chain until one accepts B, ending at Object at worst; e.g.
			// java/util/ArrayList and java/util/LinkedList give java/util/AbstractList.
			do {
				classObjA = classObjA.getSuperclass();
			} while (!classObjA.isAssignableFrom(classObjB));
			return classObjA.getName().replace('.', '/');
		}
	}

}
