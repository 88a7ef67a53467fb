/*
 * Lets callers restart a preferences lane state through a no-argument function.
 */
package com.intellij.air.frontend.prompt.ui

internal class AgentPromptLaneRestartRef(
  private val state: AgentPromptPreferencesLaneState,
) : () -> Unit {
  override fun invoke() {
    state.restart()
  }
}
