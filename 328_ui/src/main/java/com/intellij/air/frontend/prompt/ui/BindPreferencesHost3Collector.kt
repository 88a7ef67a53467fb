/*
 * Marks the controller's session parameters as user-tuned for every preferences value received,
 * without reading the value itself.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentSessionPreferences
import kotlinx.coroutines.flow.FlowCollector

internal class BindPreferencesHost3Collector(private val controller: AgentPromptLaunchSettingsController) : FlowCollector<AgentSessionPreferences>
{
  override suspend fun emit(value: AgentSessionPreferences)
  {
    controller.recordUserTunedSessionParameters()
  }
}
