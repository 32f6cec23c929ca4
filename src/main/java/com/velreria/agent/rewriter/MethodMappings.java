package com.velreria.agent.rewriter;

import java.util.Collection;

/**
 * Replacement methods for the methods an app class calls.
 */
public interface MethodMappings {

	ClassMethod getMapping(ClassMethod method);

	Collection<ClassMethod> getMappings(String owner, String name, String desc);
}
