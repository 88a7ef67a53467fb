/*
 * Exposes WorkspaceWorkingTreeService.Companion.getInstance as a one-argument function from
 * Project to service, bound to the given companion receiver. The method name and JVM signature
 * given to the base class identify the referenced method for reflection and equality.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.openapi.project.Project

import kotlin.jvm.internal.FunctionReferenceImpl

private class GetWorkspaceWorkingTreeService(
  receiver: WorkspaceWorkingTreeService.Companion,
) : FunctionReferenceImpl(
  1,
  receiver,
  WorkspaceWorkingTreeService.Companion::class.java,
  "getInstance",
  "getInstance(Lcom/intellij/openapi/project/Project;)Lcom/intellij/air/backend/session/working/tree/api/WorkspaceWorkingTreeService;",
  0,
), Function1<Project, WorkspaceWorkingTreeService> {
  override fun invoke(project: Project): WorkspaceWorkingTreeService =
    (receiver as WorkspaceWorkingTreeService.Companion).getInstance(project)
}
