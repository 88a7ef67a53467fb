/*
 * Lists the kinds of blocker that can stop a prompt launch.
 */
package com.intellij.air.frontend.prompt.ui

internal enum class AgentPromptLaunchBlocker {
  NO_AGENT,
  NO_ROUTE,
  LAUNCH_BLOCKED,
}
