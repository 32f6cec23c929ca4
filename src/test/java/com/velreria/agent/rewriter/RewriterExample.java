/*
 * Runs the rewriter once by hand. It transforms DexMojo's class bytes and defines the result in a
 * child loader. It then calls the three-argument runDex through reflection, with the transformer's
 * disable flag set to true beforehand, and prints the flag before the call, from inside the body
 * through the executor, and after it returns.
 */
package com.velreria.agent.rewriter;

import com.jayway.maven.plugins.android.CommandExecutor;
import com.jayway.maven.plugins.android.phase08preparepackage.DexMojo;
import com.velreria.agent.rewriter.log.Log;

import java.io.File;
import java.util.Collections;
import java.util.Set;

/**
 * README example: rewrites DexMojo's runDex overloads, loads the result and calls one.
 * mvn -q test-compile exec:java@rewriter-example
 */
public class RewriterExample {

	public static void main(String[] args) throws Exception {
		Log log = new Log() {
			public void info(String m) { System.out.println("  log info:  " + m); }
			public void debug(String m) { System.out.println("  log debug: " + m); }
		};
		ClassLoader parent = RewriterExample.class.getClassLoader();
		final DexerTransformer transformer = new DexerTransformer(log, new RewriterConfig(null, log),
				new RunDexHandlerMap("runDex entered"), parent);
		new ProxyHandlerContext(transformer, log).install();

		// A class's bytes are found as a resource by turning the dotted name into a path, so
		// DexMojo becomes com/jayway/maven/plugins/android/phase08preparepackage/DexMojo.class.
		byte[] original = parent.getResourceAsStream(DexMojo.class.getName().replace('.', '/') + ".class").readAllBytes();
		TransformResult result = transformer.transform(original);
		final byte[] b = result.getClassBytes();
		System.out.println("DexMojo: " + original.length + " -> " + b.length + " bytes, instrumented=" + result.isInstrumented());
		// defineClass in a fresh child loader gives a second DexMojo, separate from the one the
		// parent already loaded, so the rewritten bytes run while CommandExecutor and File still
		// come from the parent.
		Class<?> mojo = new ClassLoader(parent) {
			Class<?> define() { return defineClass(DexMojo.class.getName(), b, 0, b.length); }
		}.define();

		// as left by a dexer that found no agent
		transformer.instrumentationDisabled = true;
		System.out.println("before runDex: instrumentationDisabled=" + transformer.instrumentationDisabled);
		CommandExecutor executor = command -> System.out.println("  runDex body runs \"" + command
				+ "\", instrumentationDisabled=" + transformer.instrumentationDisabled);
		// The overload taking a Set is one that RewriterTest shows to be wrapped: it logs "runDex
		// entered" and leaves the flag false afterwards.
		mojo.getMethod("runDex", CommandExecutor.class, File.class, Set.class).invoke(
				mojo.getConstructor().newInstance(), executor, new File("classes.dex"),
				Collections.singleton(new File("app.jar")));
		System.out.println("after runDex: instrumentationDisabled=" + transformer.instrumentationDisabled);
		// RewriterTest's tearDown does the same removal after each test; the property is cleared
		// here once the example has run.
		System.getProperties().remove(ProxyHandlerContext.DISPATCHER);
	}
}
