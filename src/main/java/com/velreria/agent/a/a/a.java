package com.velreria.agent.a.a;

import com.velreria.agent.a.a_2;
import com.velreria.agent.a.q;
import com.velreria.agent.a.t;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.AdviceAdapter;

/**
 * ASM 3's AdviceAdapter: a() is visitCode, b() onMethodEnter, c() onMethodExit,
 * a(String, boolean) visitAnnotation, c(int) loadArg, a(String) push, b(t, h) invokeInterface.
 */
public abstract class a extends AdviceAdapter implements q {

	protected a(final q next, final int access, final String name, final String desc) {
		super(Opcodes.ASM9, next == null ? null : next.asm(), access, name, desc);
	}

	@Override
	public final MethodVisitor asm() {
		return this;
	}

	@Override
	public final void visitCode() {
		a();
	}

	public void a() {
		super.visitCode();
	}

	public a_2 a(final String desc, final boolean visible) {
		AnnotationVisitor av = super.visitAnnotation(desc, visible);
		return av == null ? null : new a_2(av);
	}

	@Override
	protected final void onMethodEnter() {
		b();
	}

	protected void b() {
	}

	@Override
	protected final void onMethodExit(final int opcode) {
		c();
	}

	protected void c() {
	}

	public void c(final int arg) {
		loadArg(arg);
	}

	public void a(final String s) {
		push(s);
	}

	public void b(final t owner, final h method) {
		invokeInterface(owner.asm(), method);
	}
}
