/*
 * Exposes four dotted name strings, each starting with nanoframe.management, as public static
 * final constants.
 */
package kr.co.dormerex.nanoframe.management.util.constant;

public class ModuleName {
	public static final String SERVER = "nanoframe.management.server";
	public static final String AGENT = "nanoframe.management.agent";
	public static final String BUNDLEMANAGER = "nanoframe.management.bundlemanager";
	public static final String UI = "nanoframe.management.ui";
}
