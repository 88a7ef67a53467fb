/*
 * Lists the reasons a prompt launch can be blocked.
 */
package com.intellij.air.frontend.prompt.ui

internal enum class AgentPromptLaunchBlockedReason {
  PROVISIONING_STEP,
  LAUNCH_BLOCKED_CHECKOUT,
  LLM_PROXY_AUTHORIZATION,
}
