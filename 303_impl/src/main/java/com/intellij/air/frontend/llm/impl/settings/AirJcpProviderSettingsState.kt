/*
 * Immutable snapshot of the JCP provider settings section; as a data class it compares by value
 * and produces updated states through copy.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState

/**
 * Only connection has no default; the rest start as loading, connecting with no pending selection,
 * shown, and not signing in.
 */
internal data class AirJcpProviderSettingsState(
  val connection: AirJcpConnectionState,
  val accessOptionsState: AirJcpApiState<List<AirJcpAiAccessOption>> = AirJcpApiState.Progressing,
  val selectedAiSourceState: AirJcpSelectedAiSourceState = AirJcpSelectedAiSourceState.Connecting(
    selectionToApply = null,
  ),
  val isVisible: Boolean = true,
  val isSignInProgressing: Boolean = false,
)
