package com.velreria.agent.rewriter;

import com.velreria.agent.rewriter.log.Log;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.commons.Method;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewrites the app classes that the dexer hands over.
 */
final class DexerTransformer {

	final Log log;

	/** A transform is or was in progress. */
	boolean instrumenting;

	/** Set from inside the dexer when no agent is present. */
	volatile boolean instrumentationDisabled;

	final Object lock = new Object();

	private final RewriterConfig config;

	private final Map<Method, VisitorWrapper> handlers;

	private final ExcludedPackages excluded = new ExcludedPackages();

	private final ClassLoader loader;

	DexerTransformer(final Log log, final RewriterConfig config,
			final Map<Method, VisitorWrapper> handlers, final ClassLoader loader) {
		this.log = log;
		this.config = config;
		this.handlers = handlers;
		this.loader = loader;
	}

	boolean isInstrumentationDisabled() {
		return instrumentationDisabled;
	}

	/**
	 * @return the result, not instrumented when the class is excluded or already rewritten; null
	 * when rewriting failed
	 */
	TransformResult transform(final byte[] classBytes) {
		config.reset();
		ClassReader reader = new ClassReader(classBytes);
		config.setClassName(reader.getClassName());
		config.setSuperName(reader.getSuperName());
		for (String prefix : excluded) {
			if (reader.getClassName().startsWith(prefix)) {
				return config.transform(classBytes);
			}
		}
		// A class counts as instrumented once one of its methods is wrapped.
		Map<Method, VisitorWrapper> enabling = new HashMap<Method, VisitorWrapper>();
		for (final Map.Entry<Method, VisitorWrapper> entry : handlers.entrySet()) {
			enabling.put(entry.getKey(), new VisitorWrapper() {
				@Override
				public MethodVisitor wrapVisitor(final MethodVisitor visitor, final int access,
						final String name, final String desc) {
					config.enable();
					return entry.getValue().wrapVisitor(visitor, access, name, desc);
				}
			});
		}
		CommonSuperClassResolver writer = new CommonSuperClassResolver(0, loader);
		byte[] bytes;
		try {
			reader.accept(new RewritingClassVisitor(log, writer, enabling), ClassReader.EXPAND_FRAMES);
			bytes = config.isEnabled() ? writer.toByteArray() : classBytes;
		} catch (AlreadyInstrumentedException e) {
			return new TransformResult(classBytes, false);
		} catch (RuntimeException e) {
			log.info("Could not rewrite " + reader.getClassName() + ": " + e);
			return null;
		}
		return config.transform(bytes);
	}
}
