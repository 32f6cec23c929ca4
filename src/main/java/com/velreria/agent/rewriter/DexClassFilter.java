/*
 * Decides whether a loaded class is one of a fixed set of dexing and build entry points by
 * comparing its internal name against that set; its transform hook changes nothing.
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.Type;

import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;
import java.util.HashSet;

/**
 * Recognises the dexer classes by their internal names.
 */
public final class DexClassFilter implements ClassMatchingTransformer {

	/**
	 * Entries are slash-separated internal names, the form Type.getInternalName returns, so dotted
	 * names here would never match.
	 */
	private static HashSet<String> dexerClassNames = new HashSet<String>();

	static {
		dexerClassNames.add("com/android/dx/command/dexer/Main");
		dexerClassNames.add("com/android/ant/DexExecTask");
		dexerClassNames
		.add("com/android/ide/eclipse/adt/internal/build/BuildHelper");
		dexerClassNames.add("java/lang/ProcessBuilder");
		dexerClassNames
		.add("com/jayway/maven/plugins/android/phase08preparepackage/DexMojo");
	}

	@Override
	public final boolean matchesDexerClass(final Class<?> clazz) {
		// E.g. java.lang.ProcessBuilder yields java/lang/ProcessBuilder, which is in the set.
		Type forInternalType = Type
		.getType(clazz);
		return dexerClassNames.contains(forInternalType.getInternalName());
	}

	/**
	 * Leaves every class unchanged.
	 */
	@Override
	public final byte[] transform(final ClassLoader loader,
									final String className,
									final Class<?> classBeingRedefined,
									final ProtectionDomain protectionDomain,
									final byte[] classfileBuffer)
	throws IllegalClassFormatException {
		return null;
	}

}
