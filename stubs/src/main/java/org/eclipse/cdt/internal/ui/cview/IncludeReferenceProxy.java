// Stand-in for Eclipse CDT's IncludeReferenceProxy, which Maven Central does not serve: only the
// member that the plug-in calls.
package org.eclipse.cdt.internal.ui.cview;

/**
 * An include path entry shown under a C project's "Includes" node.
 */
public class IncludeReferenceProxy {

	private final IncludeRefContainer container;

	public IncludeReferenceProxy(IncludeRefContainer container) {
		this.container = container;
	}

	public IncludeRefContainer getIncludeRefContainer() {
		return container;
	}
}
