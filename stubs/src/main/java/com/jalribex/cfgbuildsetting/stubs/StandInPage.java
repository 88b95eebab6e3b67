// Stand-in for the pages that the host contributes and the plug-in opens by id: the RISC-V global
// toolchain paths preference page and CDT's Build Settings property page. Neither is on Maven Central.
package com.jalribex.cfgbuildsetting.stubs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * A plain, empty page, usable both as a preference page and as a property page.
 */
public class StandInPage extends PropertyPage implements IWorkbenchPreferencePage {

	@Override
	public void init(IWorkbench workbench) {
		/* do nothing */
	}

	/**
	 * Shows no controls, unlike the pages it replaces.
	 */
	@Override
	protected Control createContents(Composite parent) {
		return new Composite(parent, SWT.NONE);
	}
}
