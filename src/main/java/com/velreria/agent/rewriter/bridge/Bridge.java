package com.velreria.agent.rewriter.bridge;

/**
 * An extra generated class that goes with a transformed class.
 */
public interface Bridge {

	String getClassName();

	byte[] getClassBytes();
}
