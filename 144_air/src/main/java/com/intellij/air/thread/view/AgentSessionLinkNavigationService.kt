/*
 * Declares the application service that opens an agent session for a link target;
 * getInstanceOrNull yields null when no application exists or no implementation is registered.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionLinkNavigationService {
  fun openSession(target: AgentSessionLinkTarget, project: Project?)

  companion object {
    fun getInstanceOrNull(): AgentSessionLinkNavigationService? {
      return ApplicationManager.getApplication()?.getService(AgentSessionLinkNavigationService::class.java)
    }
  }
}
