/*
 * Two helpers read the open projects and the last focused frame's project, and both skip disposed
 * projects.
 */
@file:JvmName("AgentNewSessionComposerProjectsModelImplKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.IdeFocusManager

internal fun openProjects(
): List<Project> {
  return ProjectManager.getInstance().openProjects.filter { !it.isDisposed }
}

internal fun lastFocusedProject(
): Project? {
  // This is null when no frame has had focus, the frame has no project, or its project is
  // disposed.
  return IdeFocusManager.getGlobalInstance().lastFocusedFrame?.project?.takeIf { !it.isDisposed }
}
