// Part of the stand-in for the MVP library (com.pelvera.mvp): reaches the app's MoxyReflector by name.
package com.pelvera.mvp;

/**
 * MoxyReflector is the app's registry and lists the app's classes, so the library calls it by
 * reflection; without it every lookup gives null.
 */
public final class Reflector {

	public static Object call(String method, Class<?> clazz) {
		try {
			return Class.forName("com.pelvera.mvp.MoxyReflector").getMethod(method, Class.class).invoke(null, clazz);
		} catch (ClassNotFoundException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
