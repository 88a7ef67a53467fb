/*
 * Wraps a preferences lane as a no-argument callback that asks it to start its child.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel

internal class AgentPromptLaneChildStartRef(
  private val lane: AirSessionPreferencesLaneViewModel,
) : () -> Unit {
  override fun invoke() {
    lane.requestChildStart()
  }
}
