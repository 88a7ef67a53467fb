package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

/**
 * Raw, unclassified facts about an opened thread.
 */
data class ThreadGuiLargeIdleSessionSource(
  val agentId: String? = null,
  val usedContextTokens: Long? = null,
  val turnActive: Boolean = false,
  val title: String = "",
  val lastUserPrompt: String? = null,
  val lastAgentResponse: String? = null,
  val lastAgentResponseAt: Long? = null,
  /**
   * The agent's own command completions include /compact, so the Compact button is offered for THIS agent,
   * not for a local list of "known to work" agents.
   */
  val offersCompact: Boolean = false,
  /**
   * The request runs on an agent-side SUBSCRIPTION login instead of paid usage.
   */
  val onSubscription: Boolean = false,
)
