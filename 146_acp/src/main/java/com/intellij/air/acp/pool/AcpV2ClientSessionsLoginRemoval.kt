package com.intellij.air.acp.pool

/**
 * Drops the login's auth elicitation and every URL elicitation bound to the same binding.
 * Returns whether any URL elicitation was removed.
 */
internal suspend fun AcpV2ClientSessions.removeLoginBindings(
  dispatch: AcpV2ClientSessions.LoginDispatch,
  binding: AcpV2ClientSessions.ElicitationBinding
): Boolean {
  // The two-argument remove drops the auth entry only while its id still maps to this binding.
  authElicitations.remove(dispatch.id, binding)
  // Identity comparison: only entries holding this exact binding object are dropped.
  return urlElicitations.entries.removeIf { (_, currentBinding) -> currentBinding === binding }
}
