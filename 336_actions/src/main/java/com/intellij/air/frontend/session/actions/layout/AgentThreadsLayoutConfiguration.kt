/*
 * Holds one layout's target: the split and chat-in-tool-window flags plus settings for the
 * Project, threads and chat tool windows.
 */
package com.intellij.air.frontend.session.actions.layout

internal data class AgentThreadsLayoutConfiguration(
  val horizontalSplit: Boolean,
  val openChatInToolWindow: Boolean,
  val project: AgentThreadsToolWindowConfiguration,
  val agentSessions: AgentThreadsToolWindowConfiguration,
  val chat: AgentThreadsToolWindowConfiguration,
)
