/*
 * Asynchronously requests the project's AgentAutomationProjectService when the project starts up,
 * so that the service gets instantiated; the returned instance is discarded.
 */
package com.intellij.air.backend.session.runtime.automation

import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentAutomationStartupActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
        (project as ComponentManagerEx).getServiceAsync<AgentAutomationProjectService>()
    }
}
