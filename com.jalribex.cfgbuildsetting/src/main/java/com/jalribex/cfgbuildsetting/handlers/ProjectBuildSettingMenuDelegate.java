package com.jalribex.cfgbuildsetting.handlers;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.internal.navigator.NavigatorContentService;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.INavigatorContentService;

/**
 * Pulldown action: clicking opens CDT build settings for the selected project, and the dropdown
 * lists every workspace project to switch the selection.
 */
public class ProjectBuildSettingMenuDelegate implements IWorkbenchWindowPulldownDelegate2 {

	private IAction actionMenuCache;

	private IProject[] projects;

	private Menu menu;

	/**
	 * Returns the menu which will form the drop down list.
	 *
	 * @param parent the SWT parent menu
	 */
	@Override
	public Menu getMenu(final Menu parent) {
		// Items are created lazily by the shown listener, so the project list is current each time
		// the menu opens. The menu of the previous opening is disposed first.
		dispose();
		menu = new Menu(parent);
		addMenuListener(menu);
		return menu;
	}

	/**
	 * Returns the menu which will form the drop down list.
	 *
	 * @param parent the SWT parent control
	 */
	@Override
	public Menu getMenu(final Control parent) {

		dispose();
		menu = new Menu(parent);
		addMenuListener(menu);
		return menu;
	}

	/**
	 * Called when the action is no longer active. Disposes the last drop-down menu.
	 */
	@Override
	public void dispose() {
		if (menu != null) {
			menu.dispose();
		}
	}

	/**
	 * Init method must exist but has nothing to do
	 *
	 * @param window the currently active workbench window
	 */
	@Override
	public void init(IWorkbenchWindow window) {
		/* do nothing */
	}

	/**
	 * Called when the action is invoked from the user's click. Note: we don't use the action passed to us.
	 *
	 * @param action the action
	 */
	@Override
	public void run(IAction action) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = window.getShell();

		IProject project = getSelectionProject();
		if (project == null) {
			// The dialog is still attempted after this message with a null project; createDialogOn
			// may then return null, which the check below handles.
			MessageDialog.openInformation(window.getShell(), Messages.ProjectBuildSettingMenuDelegate_2, Messages.ProjectBuildSettingMenuDelegate_3);
		}

		String propPageId = "org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings";
		PropertyDialog dlg = PropertyDialog.createDialogOn(shell, propPageId, project);
		if (dlg != null) {
			dlg.open();
		}
	}

	/**
	 * Action has changed selection. Caches the action and updates the tool tip to reflect the project selected in the
	 * Project Explorer.
	 *
	 * @param action the action
	 * @param selection the selection
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Only the first action seen is kept.
		if (actionMenuCache == null) {
			actionMenuCache = action;
		}

		updateBuildConfigMenuToolTip(action);
	}

	/**
	 * Hooks menu listeners.
	 */
	private void addMenuListener(Menu menu) {

		MenuAdapter listener = new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				// Rebuilt on every show so added or removed projects appear.
				fillMenu((Menu) e.widget);
			}
		};

		menu.addMenuListener(listener);
	}

	/**
	 * Creates menu items for each workspace project.
	 *
	 * @param menu the menu to fill
	 */
	private void fillMenu(Menu menu) {

		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

		// Stored before the null-menu check, so the field reflects the latest workspace even when
		// nothing is drawn.
		projects = workspaceRoot.getProjects();

		if (menu == null) {
			return;
		}

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = window.getShell();

		IProject activeProj = getSelectionProject();
		if (projects == null || activeProj == null) {
			// Shown each time the menu opens with no project selected; the list is still built so
			// the user can pick one.
			MessageDialog.openInformation(shell, Messages.ProjectBuildSettingMenuDelegate_2, Messages.ProjectBuildSettingMenuDelegate_3);
		}

		// Dispose old menu items.
		for (MenuItem menuItem : menu.getItems()) {
			// Items from the previous showing are removed first, otherwise each opening would
			// append a duplicate list.
			menuItem.dispose();
		}

		for (IProject prj : projects) {

			IAction action = new ProjectBuildSettingAction(prj);

			// The entry for the currently selected project shows a check mark; with no selection
			// none is checked.
			action.setChecked(prj.equals(activeProj));

			ActionContributionItem item = new ActionContributionItem(action);
			// Index -1 appends, so entries keep workspace order.
			item.fill(menu, -1);
		}
	}

	/**
	 * Gets the selected project based on the resource selected in the Project Explorer.
	 */
	private IProject getSelectionProject() {
		// Returns null when there is no window, the Project Explorer is closed, nothing is
		// selected, or the first selected element is of a type not handled below.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {

			IViewPart wPart = window.getActivePage().findView("org.eclipse.ui.navigator.ProjectExplorer");

			if (wPart != null) {
				NavigatorContentService service = (NavigatorContentService) Adapters.adapt(wPart, INavigatorContentService.class);
				if (service != null) {
					CommonViewer viewer = (CommonViewer) service.getViewer();
					Object selection = viewer.getSelection();
					if (selection instanceof TreeSelection) {
						TreeSelection treeSelection = (TreeSelection) selection;
						// Only the first element of a multi-selection decides the project.
						Object obj = treeSelection.getFirstElement();
						if (obj instanceof IResource) {
							// Files, folders and projects all map to their owning project.
							return ((IResource) obj).getProject();
						} else if (obj instanceof org.eclipse.cdt.core.model.ICElement) {
							org.eclipse.cdt.core.model.ICProject cProject = ((org.eclipse.cdt.core.model.ICElement) obj).getCProject();
							return cProject.getProject();
						} else if (obj instanceof org.eclipse.ui.IEditorPart) {
							IEditorInput editorInput = ((org.eclipse.ui.IEditorPart) obj).getEditorInput();
							// Assumes the editor input adapts to a file; other inputs give a null
							// ifile.
							IFile ifile = editorInput.getAdapter(IFile.class);
							return ifile.getProject();
						} else if (obj instanceof org.eclipse.cdt.internal.ui.cview.IncludeRefContainer) {
							org.eclipse.cdt.internal.ui.cview.IncludeRefContainer container = (org.eclipse.cdt.internal.ui.cview.IncludeRefContainer) obj;
							// Include folders and entries under them resolve through their
							// container's C project.
							org.eclipse.cdt.core.model.ICProject cProject = container.getAdapter(org.eclipse.cdt.core.model.ICProject.class);
							return cProject.getProject();
						} else if (obj instanceof org.eclipse.cdt.internal.ui.cview.IncludeReferenceProxy) {
							org.eclipse.cdt.internal.ui.cview.IncludeReferenceProxy proxy = (org.eclipse.cdt.internal.ui.cview.IncludeReferenceProxy) obj;
							org.eclipse.cdt.internal.ui.cview.IncludeRefContainer container = proxy.getIncludeRefContainer();
							org.eclipse.cdt.core.model.ICProject cProject = container.getAdapter(org.eclipse.cdt.core.model.ICProject.class);
							return cProject.getProject();
						}
					}
				}
			}

		}

		return null;
	}

	/**
	 * Creates a tooltip.
	 *
	 * @param action the action whose tool tip is updated
	 */
	public void updateBuildConfigMenuToolTip(IAction action) {
		// Produces text such as the _0 message bound with the project name; if that trims to
		// empty, the _1 message is used.

		IProject project = getSelectionProject();
		// With no selected project the previous tooltip is left unchanged.
		if (project != null) {
			String projectName = project.getName();

			// Set tooltip text.
			String tooltipText = NLS.bind(Messages.ProjectBuildSettingMenuDelegate_0, projectName).trim();
			if (tooltipText.length() == 0) {
				tooltipText = Messages.ProjectBuildSettingMenuDelegate_1;
			}
			action.setToolTipText(tooltipText);
		}
	}
}
