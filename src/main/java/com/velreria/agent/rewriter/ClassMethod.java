package com.velreria.agent.rewriter;

/**
 * A method of a class, as looked up in {@link MethodMappings}.
 */
public final class ClassMethod {
}
