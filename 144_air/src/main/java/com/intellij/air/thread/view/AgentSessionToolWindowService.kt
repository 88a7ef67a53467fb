/*
 * Contract for a per-project service that manages session tool windows. Callers observe the open
 * windows as a StateFlow map keyed by String, create windows, move a session into a window by its
 * id, and remove windows; getInstance looks up the implementation registered for the project.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionToolWindowService {
  val windows: StateFlow<Map<String, AgentSessionToolWindowInfo>>

  fun isEnabled(): Boolean
  suspend fun createToolWindow(title: String): String?
  suspend fun moveSessionIntoWindow(windowId: String, address: AgentSessionAddress): Boolean
  suspend fun remove(windowId: String)

  companion object {
    const val REGISTRY_KEY: String = "air.session.toolwindow.enabled"

    fun getInstance(project: Project): AgentSessionToolWindowService {
      return project.service<AgentSessionToolWindowService>()
    }
  }
}
