/*
 * Holds one static boolean that both setters write, so setEnabled and setTestMode overwrite each
 * other and the last call wins.
 */
package com.lorneza.trade.d;

public class ConfigFlags {

	private static boolean enabled = false;

	public static void setEnabled(boolean enabled) {
		ConfigFlags.enabled = enabled;
	}

	@SuppressWarnings("UnusedDeclaration")
	public static void setTestMode(boolean testMode) {
		ConfigFlags.enabled = testMode;
	}
}
