/*
 * Provides four short key strings, from server down to proc, as public static final constants.
 */
package kr.co.dormerex.nanoframe.management.util.constant;

public class PropertyName {
	public static final String SERVER = "server";
	public static final String APPLICATION = "app";
	public static final String PROCESSGRUOP = "pgroup";
	public static final String PROCESS = "proc";
}
