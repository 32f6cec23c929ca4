/*
 * Answers a proxied call whose first argument is the Ant build's list of pre-dexed library files.
 * It returns the first file whose name marks it as the agent jar, or null when none does.
 */
package com.velreria.agent.rewriter;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * Looks for the agent among the libraries pre-dexed by an Ant build.
 */
final class AntDexLibraryHandler implements InvocationHandler {

	private ProxyHandlerContext context;

	AntDexLibraryHandler(final ProxyHandlerContext handlerContext) {
		context = handlerContext;
	}

	@Override
	public final Object invoke(final Object proxy,
								 final Method method, final Object[] args)
	throws Throwable {
		List<File> files = (List<File>) args[0];
		Set<String> agentJarNames = Agent.agentJarNames;
		for (File path : files) {
			// The file name is lower-cased before lookup, so entries in the agent name set must be
			// lower-case to match; e.g. Foo.JAR is looked up as foo.jar. The first match in list
			// order wins.
			if (agentJarNames.contains(path.getName().toLowerCase())) {
				context.log
				.info("Detected the Maa Android agent in an Ant build ("
						   + path.getParent()
						   + ")");
				return path;
			}
		}
		context.log.debug("Ant preDexLibraries:" + files);
		context.log.debug("No maa agent detected in Ant build");
		return null;
	}
}
