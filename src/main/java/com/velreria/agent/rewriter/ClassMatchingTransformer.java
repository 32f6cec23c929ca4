package com.velreria.agent.rewriter;

import java.lang.instrument.ClassFileTransformer;

/**
 * A transformer that tells which loaded classes are dexer classes.
 */
public interface ClassMatchingTransformer extends ClassFileTransformer {

	boolean matchesDexerClass(Class<?> clazz);
}
