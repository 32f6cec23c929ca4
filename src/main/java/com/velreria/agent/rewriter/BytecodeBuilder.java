package com.velreria.agent.rewriter;

import org.objectweb.asm.Type;
import org.objectweb.asm.commons.AdviceAdapter;
import org.objectweb.asm.commons.Method;

/**
 * Emits a call of the dispatcher: it is fetched from the system properties, so the rewritten
 * dexer class names JDK types only.
 */
final class BytecodeBuilder {

	private static final Type OBJECT = Type.getType(Object.class);

	final AdviceAdapter adapter;

	BytecodeBuilder(final AdviceAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Pushes the dispatcher, (InvocationHandler) System.getProperties().get(DISPATCHER).
	 */
	BytecodeBuilder loadDispatcher() {
		adapter.invokeStatic(Type.getType(System.class),
				Method.getMethod("java.util.Properties getProperties()"));
		adapter.push(ProxyHandlerContext.DISPATCHER);
		adapter.invokeVirtual(Type.getType(java.util.Hashtable.class),
				Method.getMethod("Object get(Object)"));
		adapter.checkCast(Type.getType(java.lang.reflect.InvocationHandler.class));
		return this;
	}

	/**
	 * Pushes the key (as the proxy argument) and a null Method.
	 */
	BytecodeBuilder loadKey(final String key) {
		adapter.push(key);
		adapter.push((String) null);
		return this;
	}

	/**
	 * Pushes an Object array with one element per task; each task pushes one reference.
	 */
	BytecodeBuilder loadArray(final Runnable... tasks) {
		adapter.push(tasks.length);
		adapter.newArray(OBJECT);
		for (int i = 0; i < tasks.length; i++) {
			adapter.dup();
			adapter.push(i);
			tasks[i].run();
			adapter.arrayStore(OBJECT);
		}
		return this;
	}

	/**
	 * Calls the dispatcher and drops its result.
	 */
	void invokeDispatcher() {
		adapter.invokeInterface(Type.getType(java.lang.reflect.InvocationHandler.class),
				Method.getMethod("Object invoke(Object, java.lang.reflect.Method, Object[])"));
		adapter.pop();
	}
}
