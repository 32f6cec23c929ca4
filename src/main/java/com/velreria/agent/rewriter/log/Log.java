package com.velreria.agent.rewriter.log;

/**
 * Log sink of the rewriter.
 */
public interface Log {

	void info(String message);

	void debug(String message);
}
