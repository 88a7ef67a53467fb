/*
 * Provides the project's WorkspaceWorkingTreeService as a function of Project, calling getInstance
 * on every invocation rather than keeping the result.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.openapi.project.Project

internal class WorkspaceWorkingTreeServiceLookup : (Project) -> WorkspaceWorkingTreeService {
    override fun invoke(project: Project): WorkspaceWorkingTreeService {
        return WorkspaceWorkingTreeService.getInstance(project)
    }
}
