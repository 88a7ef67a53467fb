/*
 * Yields an ActiveAuthentication only for a present, required signal, and otherwise null.
 */
package com.intellij.air.frontend.prompt.ui

internal fun resolveActiveAuthentication(signal: AgentPromptAuthenticationSignal?): ActiveAuthentication? {
  if (signal == null || !signal.required) return null
  return ActiveAuthentication(signal.key, signal.authenticationOptions, signal.subscriptionBlocked)
}
