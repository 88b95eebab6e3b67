/*
 * Menu action for one workspace project, labelled with that project's name. Running it selects the
 * project in the active window's Project Explorer and refreshes the viewer.
 * ProjectBuildSettingMenuDelegate creates one of these per project each time its drop-down is
 * shown.
 */
package com.jalribex.cfgbuildsetting.handlers;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.navigator.NavigatorContentService;
import org.eclipse.ui.internal.navigator.resources.plugin.WorkbenchNavigatorPlugin;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.INavigatorContentService;

public class ProjectBuildSettingAction extends Action {

	private IProject project;

	public ProjectBuildSettingAction(final IProject project) {
		// The label comes from getName, so the project must be non-null here even though run
		// checks again.
		super(project.getName());

		this.project = project;
	}

	@Override
	public void run() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		if (project != null) {

			IWorkbenchPart wPart = window.getActivePage().findView("org.eclipse.ui.navigator.ProjectExplorer");

			if (wPart != null) {
				// The result is cast to the internal NavigatorContentService class. When the part
				// gives no service, the else branch logs the part title.
				NavigatorContentService service = (NavigatorContentService) Adapters.adapt(wPart, INavigatorContentService.class);
				if (service != null) {
					CommonViewer viewer = (CommonViewer) service.getViewer();
					// The menu delegate's getSelectionProject reads this selection back, so its
					// run then opens build settings for this project.
					viewer.setSelection(new TreeSelection(new TreePath(new IProject[] { project })));
					viewer.refresh();
				} else {
					WorkbenchNavigatorPlugin.log("Could not acquire INavigatorContentService from part (\"" + wPart.getTitle() + "\").", null);
				}

			}
		}
	}
}
