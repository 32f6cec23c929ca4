/*
 * Keys the two runDex overloads, with and without the trailing Set parameter, by name and
 * descriptor, each to its own RunDexFactory built with the same message, matching
 * RewritingClassVisitor's lookup by new Method(name, desc).
 */
package com.velreria.agent.rewriter;

import org.objectweb.asm.commons.Method;

import java.util.HashMap;

/**
 * Maps both runDex variants to their visitor factory.
 */
final class RunDexHandlerMap extends HashMap<Method, VisitorWrapper> {

	private static final long serialVersionUID = 1L;

	private String message;

	RunDexHandlerMap(String message) {
		this.message=message;
		put(new Method("runDex",
				"(Lcom/jayway/maven/plugins/android/CommandExecutor;"
				+ "Ljava/io/File;Ljava/util/Set;)V"), new VisitorFactories.RunDexFactory(message));
		put(new Method("runDex",
				"(Lcom/jayway/maven/plugins/android/CommandExecutor;"
				+ "Ljava/io/File;)V"), new VisitorFactories.RunDexFactory(message));
	}
}
