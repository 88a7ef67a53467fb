/*
 * Application listener that lets a shared project close handler veto exit or restart. It passes
 * the handler the currently open projects and whether a restart is requested.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

internal object AgentThreadViewApplicationCloseListener : ApplicationListener {
  private val closeHandler = AgentThreadViewProjectCloseHandler()

  override fun canExitApplication(): Boolean = closeHandler.canCloseApplication(openProjects(), isRestarting = false)

  override fun canRestartApplication(): Boolean = closeHandler.canCloseApplication(openProjects(), isRestarting = true)

  private fun openProjects(): List<Project> {
    // If the project manager has not been created, this is an empty list.
    return ProjectManager.getInstanceIfCreated()?.openProjects?.toList() ?: emptyList()
  }
}
