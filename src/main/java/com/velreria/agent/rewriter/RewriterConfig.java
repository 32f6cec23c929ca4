/*
 * Holds per-class rewriting state, namely class and super names, handle methods, excluded names,
 * an optional bridge and an instrumented flag, beside a mapping lookup and a log that persist
 * across classes. reset clears only the per-class parts, so it must run before each new class or
 * earlier state carries over. transform then packages the input bytes, the flag and any bridge
 * into a TransformResult.
 */
package com.velreria.agent.rewriter;

import com.velreria.agent.rewriter.bridge.Bridge;
import com.velreria.agent.rewriter.log.Log;

import org.objectweb.asm.commons.Method;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * State of the class currently being rewritten.
 */
public final class RewriterConfig {

	private final ArrayList<Method> handles = new ArrayList<Method>();
	private final MethodMappings lookup;
	private final Log log;
	private String className;
	private String superName;
	private boolean instrumented = false;
	private final ArrayList<String> excludedNames = new ArrayList<String>();
	private Bridge bridge;

	public RewriterConfig(MethodMappings lookup, Log log) {
		this.lookup = lookup;
		this.log = log;
	}

	private void setBridge(Bridge bridge) {
		this.bridge = bridge;
	}

	private Log getLog() {
		return log;
	}

	private List<String> getExcludedNames() {
		return excludedNames;
	}

	private List<Method> getHandles() {
		return handles;

	}

	/**
	 * @return the class name without its package
	 */
	private String getSimpleClassName() {
		// Requires setClassName first; e.g. a/b/C gives C, and a name with no slash is returned as
		// is.
		if (className.contains("/")) {
			return className.substring(className.lastIndexOf("/")+1);
		} else {
			return className;
		}
	}

	private Bridge getBridge() {
		return bridge;
	}

	public final TransformResult transform(final byte[] bytes) {
		// With a bridge set, the result also carries the bridge's class name and bytes; without
		// one those stay null.
		return bridge != null ? new TransformResult(bytes, bridge.getClassName(),
				bridge.getClassBytes(), instrumented) : new TransformResult(bytes,
						instrumented);
	}

	public final ClassMethod resolve(final ClassMethod method) {
		return lookup.getMapping(method);
	}

	public final Collection<ClassMethod> findMethods(final String owner,
			final String name, final String desc) {
		return lookup.getMappings(owner, name, desc);
	}

	/**
	 * lookup and log are kept; everything recorded for the previous class is cleared.
	 */
	public final void reset() {
		instrumented = false;
		className = null;
		superName = null;
		bridge = null;
		excludedNames.clear();
		handles.clear();
	}

	public final void addHandle(final Method handle) {
		handles.add(handle);
	}

	public final void addExcludedName(final String bridgeName) {
		excludedNames.add(bridgeName);
	}

	public final void enable() {
		instrumented = true;
	}

	/**
	 * Removes every occurrence of the name, then adds it once.
	 */
	public final void addUniqueExcludedName(final String bridgeName) {
		// ArrayList.remove(Object) drops only the first match, so the loop repeats until none is
		// left; e.g. [x, y, x] becomes [y], then [y, x].
		while (excludedNames.remove(bridgeName)) {
		}
		addExcludedName(bridgeName);
	}

	public final boolean containsHandle(final Method handle) {
		// Compares name and descriptor rather than identity, so a newly built Method with the same
		// signature counts as present.
		for (int i = 0, len = handles.size(); i < len; i++) {
			if (handles.get(i).getName().equals(handle.getName())
					&& handles.get(i)
					.getDescriptor()
					.equals(handle.getDescriptor())) {
				return true;
			}
		}
		return false;
	}

	public final boolean isEnabled() {
		return instrumented;
	}

	public final boolean containsExcludedName(final String bridgeName) {
		return excludedNames.contains(bridgeName);
	}

	public final String getClassName() {
		return className;
	}

	public final void setClassName(final String className) {
		this.className = className;
	}

	/**
	 * A null class name throws NullPointerException; e.g. a/b/C gives a.b.C.
	 */
	public final String getDottedClassName() {
		return className.replaceAll("/", ".");
	}

	public final void setSuperName(final String name) {
		this.superName = name;
	}

	/**
	 * Like getDottedClassName, this needs setSuperName to have been called first.
	 */
	public final String getDottedSuperName() {
		return superName.replaceAll("/", ".");
	}

	public final String getSuperName() {
		return superName;
	}
}
