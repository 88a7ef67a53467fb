/*
 * Overlays runtime presentation state onto the metadata of an outgoing GUI event. The public
 * extension finds the metadata in either event kind. The private overload then sets the
 * reconnecting flag and settings state. Finally, a helper disables sending, forking and steering
 * when the agent is missing or disabled.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import org.jetbrains.annotations.ApiStatus

/**
 * Applies runtime-derived presentation state to a backend-to-GUI event.
 *
 * Marks the metadata as reconnecting, updates the settings state, and marks
 * the agent as unavailable when it is missing or disabled.
 */
@ApiStatus.Internal
fun ThreadGuiEvent.withRuntimePresentation(presentation: SessionRuntimePresentationState?): ThreadGuiEvent {
  // Reload keeps its metadata inside the snapshot, while Incremental carries it directly; both go
  // through the same overload.
  return when (this) {
    is ThreadGuiEvent.Reload -> copy(
      snapshot = snapshot.copy(
        metadata = snapshot.metadata.withRuntimePresentation(presentation),
      ),
    )
    is ThreadGuiEvent.Incremental -> copy(
      metadata = metadata.withRuntimePresentation(presentation),
    )
  }
}

private fun ThreadGuiMetadata.withRuntimePresentation(presentation: SessionRuntimePresentationState?): ThreadGuiMetadata {
  // A null presentation counts as not reconnecting, so copy clears any earlier reconnecting flag.
  val isReconnecting = presentation?.isReconnecting == true
  val settingsState = when {
    // Once providers are known, the settings state is kept even while reconnecting or after a
    // failure.
    configurableProviders != null -> this.settingsState
    isReconnecting -> ThreadGuiSessionSettingsState.Loading
    // Reconnecting is checked first, so reconnecting plus a connection failure yields Loading.
    presentation?.hasConnectionFailure == true -> ThreadGuiSessionSettingsState.Failed
    else -> this.settingsState
  }
  val updated = copy(
    isReconnecting = isReconnecting,
    settingsState = settingsState,
  )
  return when {
    // If both flags are set, not-found wins, giving AGENT_NOT_FOUND.
    presentation?.isAgentNotFound == true -> updated.withUnavailableAgent(ThreadGuiInputReadOnlyReason.AGENT_NOT_FOUND)
    presentation?.isAgentDisabled == true -> updated.withUnavailableAgent(ThreadGuiInputReadOnlyReason.AGENT_DISABLED)
    else -> updated
  }
}

private fun ThreadGuiMetadata.withUnavailableAgent(reason: ThreadGuiInputReadOnlyReason): ThreadGuiMetadata =
  copy(
    canSend = false,
    canFork = false,
    canSteer = false,
    inputReadOnlyReason = reason,
  )
