/*
 * Immutable state for an authentication panel; every field but visibility has a default, so a
 * hidden state needs only visible = false.
 */
package com.intellij.air.frontend.prompt.ui

internal data class AgentPromptAuthenticationViewState(
  val visible: Boolean,
  val title: String = "",
  val details: String? = null,
  val warning: Boolean = false,
  val rows: List<AgentPromptAuthenticationRow> = emptyList(),
  val runningMethodId: String? = null,
  val error: String? = null,
  val stopVisible: Boolean = false,
  val backVisible: Boolean = false
) {
  companion object {
    /**
     * Shared hidden instance whose other fields keep their defaults.
     */
    val Hidden: AgentPromptAuthenticationViewState = AgentPromptAuthenticationViewState(visible = false)
  }
}
