/*
 * Checks the rewriter end to end. Each test builds a DexerTransformer and ProxyHandlerContext
 * through install(), then feeds real class bytes either to the transformer or to the context under
 * a dispatch key. Rewritten bytes are loaded in a throwaway class loader and run, and the test
 * checks the recorded log lines and the transformer's flags. The log appends "I:" or "D:" prefixed
 * messages to one list, so assertions compare exact order and level. tearDown clears the two
 * pieces of process-wide state the tests touch: the dispatcher system property and
 * Agent.agentJarNames.
 */
package com.velreria.agent.rewriter;

import static org.junit.Assert.*;

import com.android.ide.eclipse.adt.internal.build.BuildHelper;
import com.jayway.maven.plugins.android.CommandExecutor;
import com.jayway.maven.plugins.android.phase08preparepackage.DexMojo;
import com.velreria.agent.rewriter.log.Log;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.junit.After;
import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.Method;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewriterTest {

	/**
	 * A and B share no super class but Object, so the two branches of hello meet with different
	 * types.
	 */
	public static class A {
	}

	public static class B {
	}

	/** An app class: the merge of A and B makes the writer ask the resolver. */
	public static class Sample {
		public static Object hello(boolean a) {
			return a ? new A() : new B();
		}
	}

	/**
	 * Serves as the source of class bytes, the parent of every loader made by load(), and the
	 * resolver's loader in most tests.
	 */
	static final ClassLoader LOADER = RewriterTest.class.getClassLoader();
	/**
	 * Key in the visitor maps and the abstract method given to abstractClass; name and descriptor
	 * must match Sample.hello exactly.
	 */
	static final Method HELLO = new Method("hello", "(Z)Ljava/lang/Object;");

	final List<String> lines = new ArrayList<String>();
	final Log log = new Log() {
		public void info(String m) { lines.add("I:" + m); }
		public void debug(String m) { lines.add("D:" + m); }
	};
	DexerTransformer transformer;
	ProxyHandlerContext context;

	/**
	 * Replaces transformer and context on each call, so a second install in one test (as in
	 * classBytesHandlerReturnsRewrittenOrSameBytes) works on fresh objects. The map is kept by
	 * reference, as executeDx shows by adding to it after install.
	 */
	void install(Map<Method, VisitorWrapper> map, ClassLoader loader) {
		transformer = new DexerTransformer(log, new RewriterConfig(null, log), map, loader);
		context = new ProxyHandlerContext(transformer, log);
		context.install();
	}

	/**
	 * Both are static or JVM-wide, so leaving them set would carry a dispatcher or an agent jar
	 * name into the next test.
	 */
	@After
	public void tearDown() {
		System.getProperties().remove(ProxyHandlerContext.DISPATCHER);
		Agent.agentJarNames.clear();
	}

	static byte[] bytes(Class<?> c) throws Exception {
		return LOADER.getResourceAsStream(c.getName().replace('.', '/') + ".class").readAllBytes();
	}

	/**
	 * Each call makes a new loader, so the same class name can be defined again from different
	 * bytes within one test.
	 */
	static Class<?> load(final Class<?> c, final byte[] b) {
		return new ClassLoader(LOADER) {
			Class<?> define() { return defineClass(c.getName(), b, 0, b.length); }
		}.define();
	}

	Class<?> rewrite(Class<?> c) throws Exception {
		return load(c, transformer.transform(bytes(c)).getClassBytes());
	}

	/**
	 * The second argument is always null. Because of varargs, dispatch(KEY) passes an empty array,
	 * while dispatch(KEY, (Object) null) passes a one-element array holding null.
	 */
	Object dispatch(String key, Object... args) throws Throwable {
		return context.invoke(key, null, args);
	}

	@Test
	public void recognisesDexerClassesByInternalName() throws Exception {
		DexClassFilter filter = new DexClassFilter();
		assertTrue(filter.matchesDexerClass(ProcessBuilder.class));
		assertTrue(filter.matchesDexerClass(DexMojo.class));
		assertFalse(filter.matchesDexerClass(String.class));
		// Five arguments follow the ClassFileTransformer order; a class name that is not a dexer
		// gives null, meaning no change.
		assertNull(filter.transform(null, "x", null, null, new byte[1]));
	}

	@Test
	public void wrapsOnlyTheRunDexOverloads() throws Exception {
		install(new RunDexHandlerMap("runDex entered"), LOADER);
		Class<?> c = rewrite(DexMojo.class);
		Object mojo = c.getConstructor().newInstance();
		List<String> ran = new ArrayList<String>();
		CommandExecutor executor = ran::add;
		// The one-argument overload is not wrapped: its body runs ("dx"), nothing is logged and
		// the flag stays true.
		transformer.instrumentationDisabled = true;
		c.getMethod("runDex", CommandExecutor.class).invoke(mojo, executor);
		assertEquals(Collections.emptyList(), lines);
		assertTrue(transformer.instrumentationDisabled);

		c.getMethod("runDex", CommandExecutor.class, File.class, java.util.Set.class)
		.invoke(mojo, executor, new File("out"), Collections.emptySet());
		// Collections.emptySet() prints as "[]", so the second command is "dx []".
		assertEquals(Arrays.asList("dx", "dx []"), ran);
		assertEquals(Arrays.asList("I:runDex entered", "D:DisableInstrumentation:false(null)"), lines);
		assertFalse(transformer.instrumentationDisabled);

		// the exit advice also runs at a throw in the method
		transformer.instrumentationDisabled = true;
		try {
			c.getMethod("runDex", CommandExecutor.class, File.class).invoke(mojo, executor, null);
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
		// Index 2 because the first wrapped call already left two entries.
		assertEquals("I:runDex entered", lines.get(2));
		assertFalse(transformer.instrumentationDisabled);
	}

	@Test
	public void executeDxDisablesInstrumentationWhileTheProjectLacksTheAgent() throws Exception {
		Map<Method, VisitorWrapper> map = new HashMap<Method, VisitorWrapper>();
		install(map, LOADER);
		// Added after install; rewriting finds it because the transformer reads the map it was
		// given when the class is transformed.
		map.put(new Method("executeDx", "(Lorg/eclipse/jdt/core/IJavaProject;)V"), new VisitorFactory(transformer));
		java.lang.reflect.Method executeDx = rewrite(BuildHelper.class).getMethod("executeDx", IJavaProject.class);
		assertEquals("D:Found onMethodEnter in executeDx", lines.get(0));

		final List<String> calls = new ArrayList<String>();
		executeDx.invoke(null, (IJavaProject) name -> {
			calls.add(name + "=" + transformer.instrumentationDisabled);
			return null;
		});
		// The agent class is looked up while the flag is still false; the later probe lookup sees
		// true because findType returned null, and the flag is false again once executeDx returns.
		assertEquals(Arrays.asList("com.mato.sdk.proxy.Proxy=false", "probe=true"), calls);
		assertFalse(transformer.instrumentationDisabled);

		calls.clear();
		executeDx.invoke(null, (IJavaProject) name -> {
			calls.add(name + "=" + transformer.instrumentationDisabled);
			return new IType() { };
		});
		// A non-null IType means the agent was found, so the probe sees the flag still false.
		assertEquals(Arrays.asList("com.mato.sdk.proxy.Proxy=false", "probe=false"), calls);
	}

	@Test
	public void neverInstrumentsTwice() throws Exception {
		install(new RunDexHandlerMap("x"), LOADER);
		TransformResult first = transformer.transform(bytes(DexMojo.class));
		assertTrue(first.isInstrumented());
		byte[] once = first.getClassBytes();
		TransformResult again = transformer.transform(once);
		assertFalse(again.isInstrumented());
		// The second pass returns the very array it was given, unmarked as instrumented.
		assertSame(once, again.getClassBytes());
		try {
			// Running the visitor directly on the marked bytes throws, which transform() above did
			// not.
			new ClassReader(once).accept(new RewritingClassVisitor(log, new CommonSuperClassResolver(0, LOADER),
					new RunDexHandlerMap("x")), ClassReader.EXPAND_FRAMES);
			fail();
		} catch (AlreadyInstrumentedException expected) {
		}
	}

	@Test
	public void classBytesHandlerReturnsRewrittenOrSameBytes() throws Throwable {
		Map<Method, VisitorWrapper> map = new HashMap<Method, VisitorWrapper>();
		map.put(HELLO, new VisitorFactories.RunDexFactory("hello entered"));
		install(map, LOADER);
		byte[] b = bytes(Sample.class);
		byte[] out = (byte[]) dispatch(ProxyHandlerContext.CLASS_BYTES, "Sample", b);
		// A new array means hello was rewritten; merging A and B at the ternary needs the
		// resolver, which can load both through LOADER.
		assertNotSame(b, out);
		assertTrue(transformer.instrumenting);
		assertTrue(load(Sample.class, out).getMethod("hello", boolean.class).invoke(null, true) instanceof A);
		assertEquals("I:hello entered", lines.get(0));

		byte[] other = bytes(A.class);
		// A has no hello method, so its bytes come back untouched; already-rewritten Sample bytes
		// do too.
		assertSame(other, dispatch(ProxyHandlerContext.CLASS_BYTES, "A", other));
		assertSame(out, dispatch(ProxyHandlerContext.CLASS_BYTES, "Sample", out));

		// the resolver cannot load A and B: the result is unusable
		install(map, new ClassLoader(null) { });
		assertSame(b, dispatch(ProxyHandlerContext.CLASS_BYTES, "Sample", b));

		transformer.instrumentationDisabled = true;
		lines.clear();
		assertSame(b, dispatch(ProxyHandlerContext.CLASS_BYTES, "Sample", b));
		assertFalse(transformer.instrumenting);
		// With the flag set, rewriting is skipped: the instrumenting flag stays false and a single
		// info line is written.
		assertEquals(Arrays.asList("I:Instrumentation disabled, no agent present"), lines);
	}

	@Test
	public void excludedPackagesAreNotInstrumented() {
		install(Collections.singletonMap(HELLO, new VisitorFactories.RunDexFactory("x")), LOADER);
		// Both classes carry the same abstract hello, so only the package decides the outcome.
		assertFalse(transformer.transform(abstractClass("com/newrelic/X")).isInstrumented());
		assertTrue(transformer.transform(abstractClass("com/other/X")).isInstrumented());
	}

	static byte[] abstractClass(String name) {
		// ClassWriter(0) computes no frames or maxima, which is enough here because abstract
		// methods have no code.
		ClassWriter cw = new ClassWriter(0);
		cw.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC | Opcodes.ACC_ABSTRACT, name, null, "java/lang/Object", null);
		cw.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_ABSTRACT, HELLO.getName(), HELLO.getDescriptor(), null, null).visitEnd();
		return cw.toByteArray();
	}

	@Test
	public void disableFlagFollowsTheFirstArgument() throws Throwable {
		install(Collections.<Method, VisitorWrapper>emptyMap(), LOADER);
		dispatch(ProxyHandlerContext.DISABLE, (Object) null);
		assertTrue(transformer.instrumentationDisabled);
		dispatch(ProxyHandlerContext.DISABLE, "agent");
		assertFalse(transformer.instrumentationDisabled);
		transformer.instrumentationDisabled = true;
		// an empty array reaches the handler as null
		dispatch(ProxyHandlerContext.DISABLE);
		assertFalse(transformer.instrumentationDisabled);
	}

	@Test
	public void findsTheAgentJarInAnyLetterCase() throws Throwable {
		install(Collections.<Method, VisitorWrapper>emptyMap(), LOADER);
		Agent.agentJarNames.add("maa-agent.jar");
		File agent = new File("/p/libs/MAA-Agent.jar");
		// The jar name is matched ignoring letter case, the same File object comes back, and the
		// log names its folder.
		assertSame(agent, dispatch(ProxyHandlerContext.ANT_DEX_LIBRARY,
				Arrays.asList(new File("/p/libs/gson.jar"), agent)));
		assertEquals(Arrays.asList("I:Detected the Maa Android agent in an Ant build (/p/libs)"), lines);
		assertNull(dispatch(ProxyHandlerContext.ANT_DEX_LIBRARY, Arrays.asList(new File("gson.jar"))));
		// Index 2 because another line is logged between the detection message and this one.
		assertEquals("D:No maa agent detected in Ant build", lines.get(2));
	}

	@Test
	public void logsTheFirstArgument() throws Throwable {
		install(Collections.<Method, VisitorWrapper>emptyMap(), LOADER);
		assertNull(dispatch(ProxyHandlerContext.LOG, "hello log"));
		// With no arguments nothing is logged, so only the first call's line remains.
		dispatch(ProxyHandlerContext.LOG);
		assertEquals(Arrays.asList("I:hello log"), lines);
	}

	@Test
	public void resolvesCommonSuperClassesThroughItsLoader() {
		CommonSuperClassResolver r = new CommonSuperClassResolver(7, LOADER);
		// Names go in and come out in internal slash form. ArrayList and LinkedList first meet at
		// AbstractList; for Number and Integer the answer is Number in either order; an interface
		// paired with a class gives Object.
		assertEquals("java/util/AbstractList", r.getCommonSuperClass("java/util/ArrayList", "java/util/LinkedList"));
		assertEquals("java/lang/Number", r.getCommonSuperClass("java/lang/Number", "java/lang/Integer"));
		assertEquals("java/lang/Number", r.getCommonSuperClass("java/lang/Integer", "java/lang/Number"));
		assertEquals("java/lang/Object", r.getCommonSuperClass("java/util/List", "java/lang/String"));
		try {
			r.getCommonSuperClass("no/Such", "java/lang/String");
			fail();
		} catch (RuntimeException e) {
			// The failure is a RuntimeException whose message is the ClassNotFoundException's
			// text, with the dotted name no.Such.
			assertEquals("java.lang.ClassNotFoundException: no.Such", e.getMessage());
		}
	}

	@Test
	public void configKeepsPerClassStateAndBuildsTheResult() {
		RewriterConfig config = new RewriterConfig(null, log);
		config.setClassName("a/b/C");
		config.setSuperName("a/b/S");
		assertEquals("a.b.C", config.getDottedClassName());
		assertEquals("a.b.S", config.getDottedSuperName());
		config.addHandle(new Method("m", "()V"));
		assertTrue(config.containsHandle(new Method("m", "()V")));
		assertFalse(config.containsHandle(new Method("m", "(I)V")));
		config.addUniqueExcludedName("n");
		assertTrue(config.containsExcludedName("n"));
		byte[] b = {1};
		// Before enable(), transform() wraps the same array as uninstrumented; after it the same
		// bytes count as instrumented.
		TransformResult result = config.transform(b);
		assertSame(b, result.getClassBytes());
		assertFalse(result.isInstrumented());
		config.enable();
		assertTrue(config.transform(b).isInstrumented());

		// reset() clears the enabled flag, both names, the handles and the excluded names
		// together, ready for the next class.
		config.reset();
		assertFalse(config.isEnabled());
		assertNull(config.getClassName());
		assertNull(config.getSuperName());
		assertFalse(config.containsHandle(new Method("m", "()V")));
		assertFalse(config.containsExcludedName("n"));
	}
}
