/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.app.malanadalive;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.app.malanadalive.permission.C2D_MESSAGE";
	}
}
