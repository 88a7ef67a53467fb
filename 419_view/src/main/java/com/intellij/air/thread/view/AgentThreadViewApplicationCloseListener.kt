/*
 * Lets AgentThreadViewProjectCloseHandler veto application exit or restart for all open projects,
 * with the flag set to true for restart and false for exit.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

internal class AgentThreadViewApplicationCloseListener : ApplicationListener {
  /**
   * Created on the first query; PUBLICATION mode lets racing threads initialise, but only one
   * instance is kept.
   */
  private val closeHandler: AgentThreadViewProjectCloseHandler by lazy(LazyThreadSafetyMode.PUBLICATION) {
    AgentThreadViewProjectCloseHandler()
  }

  override fun canExitApplication(): Boolean {
    return closeHandler.canCloseApplication(openProjects(), false)
  }

  override fun canRestartApplication(): Boolean {
    return closeHandler.canCloseApplication(openProjects(), true)
  }

  private fun openProjects(): List<Project> {
    // Gives an empty list while no project manager exists yet.
    return ProjectManager.getInstanceIfCreated()?.openProjects?.toList() ?: emptyList()
  }
}
