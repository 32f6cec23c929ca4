package org.eclipse.jdt.core;

/** Test stand-in for Eclipse JDT's IType. */
public interface IType {
}
