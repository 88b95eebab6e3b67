/*
 * At workbench startup, selects the first workspace project in the Project Explorer view of the
 * first workbench window and refreshes that viewer. The work is posted to the display thread. It
 * stops when there is no window or no project. When the view cannot be adapted to a navigator
 * content service, it logs that instead.
 */
package com.jalribex.cfgbuildsetting.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.navigator.NavigatorContentService;
import org.eclipse.ui.internal.navigator.resources.plugin.WorkbenchNavigatorPlugin;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.INavigatorContentService;

public class DefaultActiveProject implements IStartup {

    @Override
    public void earlyStartup() {
        // earlyStartup is called off the UI thread, so viewer access is posted with asyncExec,
        // which returns without waiting.
        Display.getDefault().asyncExec(new Runnable() {
        	@Override
            public void run() {
        		IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
        		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        		IProject[] projects = workspaceRoot.getProjects();
				if (!(workbenchWindows.length > 0 && projects.length > 0)) {
					return;
				}

				// Index 0 exists because the guard above returned when either array was empty.
				IProject selectionProject = projects[0];
				// findView gives null when the view is not open in the page, and then nothing is
				// selected.
				IWorkbenchPart wPart = workbenchWindows[0].getActivePage().findView("org.eclipse.ui.navigator.ProjectExplorer");

				if (wPart != null) {
					NavigatorContentService service = (NavigatorContentService) Adapters.adapt(wPart, INavigatorContentService.class);
					if (service != null) {
						CommonViewer viewer = (CommonViewer) service.getViewer();
						// A one-segment tree path selects the project as a root element.
						viewer.setSelection(new TreeSelection(new TreePath(new IProject[] { selectionProject })));
						viewer.refresh();
					} else {
						WorkbenchNavigatorPlugin.log("Could not acquire INavigatorContentService from part (\"" + wPart.getTitle() + "\").", null);
					}

				}
            }
        });
    }
}
