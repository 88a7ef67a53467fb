/*
 * Turns the application-wide worktree availability state into a per-context flow of prompt
 * workspace settings contributions. A contribution is offered only while worktrees are enabled,
 * and the flow holds null otherwise.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContext
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContribution
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContributor
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class AirWorktreePromptWorkspaceSettingsContributor : AgentPromptWorkspaceSettingsContributor {
  override fun contributions(
    context: AgentPromptWorkspaceSettingsContext,
  ): StateFlow<AgentPromptWorkspaceSettingsContribution?> {
    // Gets the application service, and throws an exception naming the class loader and the
    // current client when the service is not registered.
    val service = ApplicationManager.getApplication().getService(AirWorktreeAvailabilityState::class.java)
      ?: throw RuntimeException("Cannot find service ${AirWorktreeAvailabilityState::class.java.name} (classloader=${AirWorktreeAvailabilityState::class.java.classLoader}, client=${ClientId.currentOrNull})")
    // A null availability counts as disabled. Because of `distinctUntilChanged`, a new
    // contribution is built only when the enabled flag flips: the inputs true, true, false yield
    // one contribution and then null. The upstream runs on the UI dispatcher and is shared eagerly
    // in the context scope, starting at null.
    return service.availability
      .map { it?.isEnabled ?: false }
      .distinctUntilChanged()
      .map { enabled ->
        enabled.takeIf { it }?.let { AirWorktreePromptWorkspaceSettingsContribution(context) }
      }
      .flowOn(Dispatchers.UI)
      .stateIn(context.scope, SharingStarted.Eagerly, initialValue = null)
  }
}
