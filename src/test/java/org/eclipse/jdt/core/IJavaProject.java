package org.eclipse.jdt.core;

/** Test stand-in for Eclipse JDT's IJavaProject (one method). */
public interface IJavaProject {

	IType findType(String fullyQualifiedName);
}
