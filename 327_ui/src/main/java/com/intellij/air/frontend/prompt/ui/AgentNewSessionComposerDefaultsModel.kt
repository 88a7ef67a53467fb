/*
 * Contract for a model that publishes composer values through a StateFlow that callers read or
 * collect.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import kotlinx.coroutines.flow.StateFlow

internal interface AgentNewSessionComposerDefaultsModel {
  val values: StateFlow<AgentNewSessionComposerValues>
}
