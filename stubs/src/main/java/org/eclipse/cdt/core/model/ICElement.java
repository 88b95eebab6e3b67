// Stand-in for Eclipse CDT's ICElement, which Maven Central does not serve: only the member that
// the plug-in calls.
package org.eclipse.cdt.core.model;

/**
 * An element of a C project's model.
 */
public interface ICElement {

	/**
	 * @return the C project that holds this element
	 */
	ICProject getCProject();
}
