/*
 * Declares how an agent session gets forked. Implementations registered under EP_NAME can list
 * optional destinations and provide a suspending fork that returns Completed, Failed or Cancelled.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint

import org.jetbrains.annotations.ApiStatus

/**
 * Session fork operation.
 */
@ApiStatus.Internal
interface AgentSessionForkHandler {
  /**
   * The default returns no destinations, so implementers need not override it.
   */
  fun destinations(): List<AgentSessionForkDestination> = emptyList()

  suspend fun fork(
    ref: AgentSessionForkRef,
    project: Project,
    messageId: String?,
    popupPoint: RelativePoint?,
    destinationId: String? = null,
  ): AgentSessionForkResult

  companion object {
    /**
     * Extension point for agent session fork handlers.
     */
    val EP_NAME: ExtensionPointName<AgentSessionForkHandler> =
      ExtensionPointName("com.intellij.air.thread.view.sessionForkHandler")
  }
}
