package com.jayway.maven.plugins.android.phase08preparepackage;

import com.jayway.maven.plugins.android.CommandExecutor;

import java.io.File;
import java.util.Set;

/** Test stand-in for the Maven Android plugin's DexMojo: the two runDex overloads the rewriter wraps, and one it does not. */
public class DexMojo {

	public void runDex(CommandExecutor executor, File outputFile, Set<File> inputFiles) {
		executor.executeCommand("dx " + inputFiles);
	}

	public void runDex(CommandExecutor executor, File outputFile) {
		if (outputFile == null) {
			throw new IllegalArgumentException("no output file");
		}
		executor.executeCommand("dx " + outputFile.getName());
	}

	public void runDex(CommandExecutor executor) {
		executor.executeCommand("dx");
	}
}
