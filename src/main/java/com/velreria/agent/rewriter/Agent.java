package com.velreria.agent.rewriter;

import java.util.HashSet;
import java.util.Set;

final class Agent {

	/**
	 * File names of the agent jar, lower-case; the agent adds its own.
	 */
	static Set<String> agentJarNames = new HashSet<String>();
}
