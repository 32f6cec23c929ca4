package com.jayway.maven.plugins.android;

/** Test stand-in for the Maven Android plugin's command executor (one method). */
public interface CommandExecutor {

	void executeCommand(String command);
}
