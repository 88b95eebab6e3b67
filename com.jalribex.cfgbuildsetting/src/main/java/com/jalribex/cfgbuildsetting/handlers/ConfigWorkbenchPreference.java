/*
 * Command handler that opens the workbench Preferences dialog on the page whose ID is in pageId,
 * parented to the active window's shell.
 */
package com.jalribex.cfgbuildsetting.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class ConfigWorkbenchPreference extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String pageId = "ilg.gnumcueclipse.managedbuild.cross.riscv.preferencePage.globalToolchainsPaths";
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = window.getShell();
		// A null display list shows every page, and null data passes nothing to the page; execute
		// then returns null.
		PreferenceDialog preferenceDlg = PreferencesUtil.createPreferenceDialogOn(shell, pageId, null, null);
		preferenceDlg.open();
		return null;
	}

}
