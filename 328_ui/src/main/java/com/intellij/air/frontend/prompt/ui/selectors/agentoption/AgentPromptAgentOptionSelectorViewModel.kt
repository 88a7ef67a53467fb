/*
 * Turns a stream of agent option selector state into selector content for the prompt UI and routes
 * commands to it. Each input value is eagerly wrapped in a snapshot bound to the select callback.
 * The state property exposes the content of the latest snapshot. The perform method forwards a
 * command only while the scope is active and the snapshot still matches the latest input.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agentoption

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive

internal class AgentPromptAgentOptionSelectorViewModel(
  private val input: StateFlow<AgentPromptAgentOptionSelectorState>,
  private val awaitingChildStart: StateFlow<Boolean>,
  private val scope: CoroutineScope,
  private val requestChildStart: () -> Unit,
  private val select: (agentName: String?) -> Unit,
) : AirPromptCommandService {

  /**
   * Eager sharing, seeded with a snapshot built from input.value, makes snapshots.value usable
   * before any collector subscribes.
   */
  private val snapshots = input
    .map { AgentPromptAgentOptionSelectorSnapshot(it, select = select) }
    .stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = AgentPromptAgentOptionSelectorSnapshot(input.value, select = select),
    )

  val state: StateFlow<AirPromptSelectorContent> = snapshots.mapState(AgentPromptAgentOptionSelectorSnapshot::content)

  override fun perform(command: AirPromptCommandId) {
    if (!scope.isActive) return
    val snapshot = snapshots.value
    // Skip commands while the snapshot still lags behind the current input
    if (snapshot.input != input.value) return
    snapshot.perform(command)
  }

  /**
   * This runs before the popup opens. It requests a child start only while awaitingChildStart is
   * true, so calls made when it is false do nothing.
   */
  fun preparePopup() {
    if (scope.isActive && awaitingChildStart.value) {
      requestChildStart()
    }
  }
}
