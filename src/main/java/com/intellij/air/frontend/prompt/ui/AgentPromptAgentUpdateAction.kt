/*
 * A labelled action whose callback defaults to doing nothing.
 */
package com.intellij.air.frontend.prompt.ui

data class AgentPromptAgentUpdateAction(
  val text: String,
  val description: String? = null,
  val onSelected: () -> Unit = {},
)
