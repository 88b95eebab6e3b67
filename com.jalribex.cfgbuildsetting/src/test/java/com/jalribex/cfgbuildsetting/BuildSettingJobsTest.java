/*
 * Drives the plug-in's entry points inside a running workbench and checks what they visibly do.
 * Before each test, projects "alpha" and "beta" exist and are shown with an empty selection in the
 * Project Explorer, whose viewer every test shares. Helpers drain the UI event queue before
 * reading the selection and find actions in the window's tool bars by id. They also run a job
 * while a repeating timer records and closes each visible dialog, so tests compare dialog titles
 * and page ids against expected lists.
 */
package com.jalribex.cfgbuildsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.internal.provisional.action.IToolBarContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.jalribex.cfgbuildsetting.handlers.Messages;

/**
 * The plug-in's jobs, started in the workbench through the entry points that its plugin.xml
 * registers.
 */
public class BuildSettingJobsTest {

	/**
	 * The entry dialogs() records for this page: the preference dialog's title, then the id of the
	 * page selected in its tree.
	 */
	private static final String TOOLCHAIN_PATHS = "Preferences: ilg.gnumcueclipse.managedbuild.cross.riscv.preferencePage.globalToolchainsPaths";

	private final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

	private final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

	/**
	 * Set afresh before each test; select() and selection() write and read its selection.
	 */
	private CommonViewer viewer;

	@BeforeEach
	void openProjectsInExplorer() throws Exception {
		// Skips projects that already exist, since creating one again would fail;
		// startupSelectsFirstProject deletes every project, so they may need making again.
		for (String name : new String[] { "alpha", "beta" }) {
			IProject project = root.getProject(name);
			if (!project.exists()) {
				project.create(null);
				project.open(null);
			}
		}
		viewer = ((CommonNavigator) window.getActivePage().showView("org.eclipse.ui.navigator.ProjectExplorer")).getCommonViewer();
		// Clears the selection so each test starts with nothing selected.
		select();
	}

	@Test
	void startupSelectsFirstProject() throws Exception {
		// Among all start-up extensions, picks the one this plug-in contributes by contributor
		// name and instantiates its class.
		IStartup startup = (IStartup) Stream.of(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup"))
				.filter(element -> element.getContributor().getName().equals("com.jalribex.cfgbuildsetting")).findFirst().get()
				.createExecutableExtension("class");
		startup.earlyStartup();
		// With "alpha" and "beta" present, the start-up job selects the first, "alpha".
		assertEquals(List.of(root.getProject("alpha")), selection());

		// With no projects left, the second run must select nothing and must not throw.
		for (IProject project : root.getProjects()) {
			project.delete(true, null);
		}
		// A failure in the start-up job's UI runnable fails the test instead of being logged.
		Display display = Display.getCurrent();
		Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
		display.setRuntimeExceptionHandler(error -> {
			throw error;
		});
		try {
			startup.earlyStartup();
			assertEquals(List.of(), selection());
		} finally {
			// Restores the earlier handler so later tests keep the display's usual error handling.
			display.setRuntimeExceptionHandler(handler);
		}
	}

	@Test
	void commandOpensToolchainPathsPage() throws Throwable {
		IHandlerService handlers = window.getService(IHandlerService.class);
		assertEquals(List.of(TOOLCHAIN_PATHS), dialogs(() -> handlers.executeCommand("com.jalribex.cfgbuildsetting.configWorkbenchPreference", null)));
	}

	@Test
	void actionOpensToolchainPathsPage() throws Throwable {
		assertEquals(List.of(TOOLCHAIN_PATHS), dialogs(action("globalToolSetting")::run));
	}

	@Test
	void pulldownOpensBuildSettingsOfSelectedProject() throws Throwable {
		IAction pulldown = action("projectBuildSetting");
		select(root.getProject("beta"));
		assertEquals(List.of("Properties for beta: org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings"), dialogs(pulldown::run));

		// With nothing selected, the pulldown shows a message dialog instead, recorded by its
		// title and its labels' texts.
		select();
		assertEquals(List.of(Messages.ProjectBuildSettingMenuDelegate_2 + ": " + Messages.ProjectBuildSettingMenuDelegate_3), dialogs(pulldown::run));
	}

	@Test
	void dropDownSelectsPickedProject() throws Exception {
		IAction pulldown = action("projectBuildSetting");
		select(root.getProject("beta"));
		Menu menu = pulldown.getMenuCreator().getMenu(window.getShell());
		// The items are checked only after a Show event, which is sent by hand because the menu
		// never pops up here.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem[] items = menu.getItems();
		// Each item reads as a project name plus its check state; "beta" is checked because it is
		// the selection.
		assertEquals(List.of("alpha false", "beta true"), Stream.of(items).map(item -> item.getText() + " " + item.getSelection()).toList());

		// setSelection alone sends no event, so a Selection event follows as a user's click would.
		items[0].setSelection(true);
		items[0].notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of(root.getProject("alpha")), selection());
		assertEquals(NLS.bind(Messages.ProjectBuildSettingMenuDelegate_0, "alpha"), pulldown.getToolTipText());

		// Opening the drop-down again releases the menu of the last opening.
		pulldown.getMenuCreator().getMenu(window.getShell());
		assertTrue(menu.isDisposed());
	}

	private void select(Object... elements) {
		// Runs pending UI work first so a late asynchronous update cannot overwrite the new
		// selection.
		selection();
		viewer.setSelection(new StructuredSelection(elements));
	}

	/**
	 * Lets pending UI work run, then answers the Project Explorer's selection.
	 */
	private List<?> selection() {
		// readAndDispatch answers false once nothing is waiting, which ends the loop.
		while (Display.getCurrent().readAndDispatch()) {
			/* next */
		}
		return viewer.getStructuredSelection().toList();
	}

	/**
	 * Finds an action of the plug-in's action set in the window's tool bars.
	 */
	private IAction action(String id) {
		return find(((WorkbenchWindow) window).getCoolBarManager2().getItems(), "com.jalribex.cfgbuildsetting." + id);
	}

	private static IAction find(IContributionItem[] items, String id) {
		for (IContributionItem item : items) {
			// The id must match as well as the type; nested managers are searched depth-first and
			// the first match wins.
			if (item instanceof ActionContributionItem contribution && id.equals(item.getId())) {
				return contribution.getAction();
			}
			// Only tool bar items hold nested items; any other item is skipped, and null comes
			// back when nothing matches.
			IContributionManager manager = item instanceof IToolBarContributionItem toolBar ? toolBar.getToolBarManager() : null;
			IAction action = manager == null ? null : find(manager.getItems(), id);
			if (action != null) {
				return action;
			}
		}
		return null;
	}

	/**
	 * Runs a job and closes each dialog that it opens, answering the dialogs' titles, each with the
	 * id of the page it shows or else with its texts.
	 */
	private static List<String> dialogs(Executable job) throws Throwable {
		Display display = Display.getCurrent();
		List<String> seen = new ArrayList<>();
		Runnable closer = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof Dialog dialog && shell.isVisible()) {
						// Preference dialogs name the page selected in their tree; other dialogs
						// give their label texts joined in order.
						seen.add(shell.getText() + ": " + (dialog instanceof PreferenceDialog preferences
								? ((IPreferenceNode) preferences.getTreeViewer().getStructuredSelection().getFirstElement()).getId()
								: texts(shell)));
						// Closing also ends a modal dialog's event loop, letting a blocked job
						// return.
						dialog.close();
					}
				}
				// Reschedules itself every 100 ms, so dialogs opened one after another are each
				// caught.
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, closer);
		try {
			job.execute();
		} finally {
			// A negative delay cancels the pending timer, so no closer runs after the job ends,
			// even when it fails.
			display.timerExec(-1, closer);
		}
		return seen;
	}

	private static String texts(Control control) {
		// Joins label texts depth-first with no separator; controls other than labels add nothing
		// of their own.
		String text = control instanceof Label label ? label.getText() : "";
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				text += texts(child);
			}
		}
		return text;
	}
}
