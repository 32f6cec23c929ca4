/*
 * Builds a fixed set of six prefixes at construction; they use slashes, so they only match
 * internal class names, not dotted ones.
 */
package com.velreria.agent.rewriter;

import java.util.HashSet;

/**
 * Package prefixes in internal form.
 */
final class ExcludedPackages extends HashSet<String> {

	ExcludedPackages() {
		add("com/google/gson");
		add("com/networkbench");
		add("com/blueware");
		add("com/newrelic");
		add("com/bonree");
		add("bonree");
	}
}
