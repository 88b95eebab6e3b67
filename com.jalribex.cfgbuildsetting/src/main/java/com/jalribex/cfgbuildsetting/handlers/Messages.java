/*
 * Holds the localized strings for the project build-setting menu delegate. The static block fills
 * each public String field from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.jalribex.cfgbuildsetting.handlers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.jalribex.cfgbuildsetting.handlers.messages"; //$NON-NLS-1$
	public static String ProjectBuildSettingMenuDelegate_0;
	public static String ProjectBuildSettingMenuDelegate_1;
	public static String ProjectBuildSettingMenuDelegate_2;
	public static String ProjectBuildSettingMenuDelegate_3;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
