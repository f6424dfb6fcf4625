/*
 * Holds one shared integer constant as a static class-wide value.
 */
package app.mobile.util;

public abstract class AppVersion {
	public static final Integer CONSTANT_VALUE = 22;
}
