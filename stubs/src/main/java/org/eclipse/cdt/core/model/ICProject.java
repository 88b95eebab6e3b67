// Stand-in for Eclipse CDT's ICProject, which Maven Central does not serve: only the member that
// the plug-in calls.
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

/**
 * A C project of the C model.
 */
public interface ICProject {

	/**
	 * @return the workspace project behind this C project
	 */
	IProject getProject();
}
