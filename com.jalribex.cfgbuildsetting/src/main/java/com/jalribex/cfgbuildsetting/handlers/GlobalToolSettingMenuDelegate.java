/*
 * Window action delegate whose run opens the Preferences dialog on the same page ID that
 * ConfigWorkbenchPreference uses. It keeps no state between calls.
 */
package com.jalribex.cfgbuildsetting.handlers;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class GlobalToolSettingMenuDelegate implements IWorkbenchWindowActionDelegate {


	public GlobalToolSettingMenuDelegate() {

	}

	@Override
	public void run(IAction action) {
		String pageId = "ilg.gnumcueclipse.managedbuild.cross.riscv.preferencePage.globalToolchainsPaths";
		// The window is looked up on each run, because init stores nothing.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = window.getShell();
		PreferenceDialog preferenceDlg = PreferencesUtil.createPreferenceDialogOn(shell, pageId, null, null);
		preferenceDlg.open();
	}

	/**
	 * The interface requires init, dispose and selectionChanged. Nothing is held here, so their
	 * bodies stay empty.
	 */
	@Override
	public void init(IWorkbenchWindow window) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {

	}
}
