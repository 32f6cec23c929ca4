package com.android.ide.eclipse.adt.internal.build;

import org.eclipse.jdt.core.IJavaProject;

/** Test stand-in for ADT's BuildHelper: executeDx with the project as first argument. */
public class BuildHelper {

	public static void executeDx(IJavaProject project) {
		project.findType("probe");
	}
}
