// Stand-in for Eclipse CDT's IncludeRefContainer, which Maven Central does not serve: only the
// member that the plug-in calls.
package org.eclipse.cdt.internal.ui.cview;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IAdaptable;

/**
 * The "Includes" node of a C project in a project view.
 */
public class IncludeRefContainer implements IAdaptable {

	private final ICProject cproject;

	public IncludeRefContainer(ICProject cproject) {
		this.cproject = cproject;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(cproject) ? adapter.cast(cproject) : null;
	}
}
